@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation that resumes the sampler's suspend call after a suspension.
internal class PageLoadContinuation(
    private val cache: SensorSampler,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * These fields keep the suspended call's state between resumptions.
     */
    var savedValue: Any? = null
    var savedLock: Any? = null
    var label: Int = 0
    var pageKey: Long = 0L

    var savedCache: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        savedValue = result.value
        // Flags the continuation as being resumed.
        label = label or Int.MIN_VALUE
        // Passes this continuation back so getSamplesSince resumes from label and the saved
        // fields.
        return cache.getSamplesSince(0L, this)
    }
}
