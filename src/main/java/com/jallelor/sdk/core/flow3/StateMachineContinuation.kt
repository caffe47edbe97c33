/*
 * Resumes an EmittingCollector.emit call: on resume it stores the result, marks the label and
 * calls emit again with itself as the continuation. The suppression lets it extend the
 * stdlib-internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(
    private val outer: EmittingCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    internal var result: Any? = null
    internal var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit keeps the low bits, so label 1 becomes -2147483647.
        this.label = this.label or Int.MIN_VALUE
        return outer.emit(null, this)
    }
}
