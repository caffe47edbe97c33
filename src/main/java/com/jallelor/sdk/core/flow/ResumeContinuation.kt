@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of the upstream flow: stores the result, sets the sign bit of label
// and re-enters the owner.
class ResumeContinuation(
    private val owner: UpstreamFlow,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField
    internal var result: Any? = null

    @JvmField
    internal var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored before re-entry, since this continuation is passed to the owner.
        this.result = result.value
        // Only the sign bit changes: label 2 becomes Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        return UpstreamFlow.dispatch(
            arrayOf<Any?>(owner, null, this), 850645368, -850645368, System.identityHashCode(owner)
        )
    }
}
