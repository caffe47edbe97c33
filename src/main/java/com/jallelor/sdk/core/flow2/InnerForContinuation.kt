/*
 * Resumes a suspended CameraErrorCollector call: each resumption stores its result, flags the
 * label and re-enters the collector's static dispatch with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InnerForContinuation(
    private val outer: CameraErrorCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedResult: Any? = null
    /**
     * invokeSuspend ORs in the sign bit and leaves the other bits unchanged.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        savedResult = result
        // Set the sign bit of label to mark this continuation as resumed
        label = label or Int.MIN_VALUE
        // Whatever dispatch returns becomes this continuation's return value, including any
        // suspension marker.
        return CameraErrorCollector.dispatch(
            arrayOf<Any?>(outer, null, this),
            -2127046800,
            2127046800,
            System.identityHashCode(outer)
        )
    }
}
