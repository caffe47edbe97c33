/*
 * Keeps the suspended state of UiStateCollector.emit, so that resuming re-enters emit with this
 * object carrying the delivered result and the flagged label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation(
    private val outer: UiStateCollector,
    completion: Continuation<Unit>
) : ContinuationImpl(completion as Continuation<Any?>) {

    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the continuation as resumed
        label = label or Int.MIN_VALUE
        // The value argument is null here, and emit gets back only this continuation with its
        // stored state.
        return outer.emit(null, this)
    }
}
