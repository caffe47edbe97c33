@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.returns

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [ReturnCollector.dispatch]: holds its saved locals, the pending
 * result and the state label, and re-enters dispatch on resumption.
 */
class ReturnContinuationFrame(
    private val collector: ReturnCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    /**
     * Hold dispatch's locals across a suspension.
     */
    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedThird: Any? = null
    @JvmField var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw internal Result payload, a failure wrapper on error, which is why
        // internal-member access is suppressed.
        this.result = result.value
        // Marks the frame as resumed before re-entering dispatch.
        label = label or Int.MIN_VALUE
        return collector.dispatch(null, this)
    }
}
