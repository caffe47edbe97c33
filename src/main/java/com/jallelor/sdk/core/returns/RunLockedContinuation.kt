@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.returns

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [FlowController.runLocked]: stores the resumed value,
 * marks the call as resumed and re-enters it.
 */
internal class RunLockedContinuation(
    private val worker: FlowController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField
    var scope: Any? = null

    @JvmField
    var input: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value.value
        // The sign bit tells the re-entered runLocked this is a resumption, not a fresh call.
        label = label or Int.MIN_VALUE
        // Re-enter the suspend function with this continuation.
        val call: suspend () -> Any? = worker::runLocked
        // Gives COROUTINE_SUSPENDED if runLocked suspends again, otherwise its result.
        return call.startCoroutineUninterceptedOrReturn(this)
    }
}
