/*
 * Packs a number and a Boolean into a Pair through a three-argument suspend lambda. Each invoke
 * builds a fresh instance that holds both values and runs its body at once. That body has no
 * suspension point, so the Pair itself is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

/** Combines a timestamp and a flag into a pair. */
internal class PairSuspendLambda(
    continuation: Continuation<Any?>?,
) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {
  private var delayMillis: Long = 0L
  private var enabled: Boolean = false

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = delegateInvoke(arrayOf(p1, p2, p3))

  /**
   * Arguments must come in the order number, Boolean, continuation; any other types throw
   * ClassCastException at these casts.
   */
  private fun delegateInvoke(args: Array<Any?>): Any? =
    createPairResult(
      delayMillis = (args[0] as Number).toLong(),
      enabled = args[1] as Boolean,
      continuation = args[2] as Continuation<Any?>,
    )

  private fun createPairResult(
    delayMillis: Long,
    enabled: Boolean,
    continuation: Continuation<Any?>,
  ): Any? {
    val lambda = PairSuspendLambda(continuation)
    lambda.delayMillis = delayMillis
    lambda.enabled = enabled
    return lambda.invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    result.getOrThrow()
    return delayMillis to enabled
  }
}
