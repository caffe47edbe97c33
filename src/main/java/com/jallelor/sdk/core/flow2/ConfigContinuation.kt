/*
 * Holds what CameraPresenter.collectCameraConfig keeps across a suspension: three saved locals,
 * the last result and a label. On resumption, invokeSuspend stores the result, flags the label and
 * calls collectCameraConfig again, passing this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.jallelor.sdk.core.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [CameraPresenter.collectCameraConfig]; resumes it with its saved state. */
internal class ConfigContinuation(
    private val owner: CameraPresenter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var savedLocal2: Any? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption.
        label = label or Int.MIN_VALUE
        // The cast lets the function reference take this continuation as its third argument; the
        // middle argument is always null.
        val resume = CameraPresenter::collectCameraConfig as (CameraPresenter, Any?, Continuation<Any?>) -> Any?
        return resume(owner, null, this)
    }
}
