/*
 * Resumes EmitCollector.emit after a suspension by storing the resumed result on this object and
 * calling emit again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class InnerLoopContinuation(
    private val outer: EmitCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    // Read back by the state machine of EmitCollector.emit.
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the low bits, so label 1 becomes 0x80000001.
        this.label = label or Int.MIN_VALUE
        return outer.emit(null, this)
    }
}
