/*
 * Resumes a SessionFilterCollector state machine. Each resume stores the raw result and sets the
 * label's sign bit, then re-enters SessionFilterCollector.dispatch. The suppression lets it use
 * the coroutine runtime's internal ContinuationImpl and Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation(
    private val outer: SessionFilterCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField
    internal var result: Any? = null

    @JvmField
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sign bit marks the state machine as resumed.
        label = label or Int.MIN_VALUE
        // Hands this continuation, with its stored result and label, back to dispatch; the other
        // arguments are the same on every resume.
        return SessionFilterCollector.dispatch(
            arrayOf(outer, null, this),
            -1996106951,
            1996106951,
            System.identityHashCode(outer),
        )
    }
}
