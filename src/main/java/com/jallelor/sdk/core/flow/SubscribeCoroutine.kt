@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.FaceStateMapper
import com.jallelor.sdk.core.state.FacePath
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

// Maps the requested capture mode to a face path and hands it to the owner.
internal class SubscribeCoroutine(
    private val owner: CaptureFlow,
    private val request: Emission.CaptureMode,
    completion: Continuation<in SubscribeCoroutine>?,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Unchecked casts: a non-CoroutineScope or non-Continuation argument throws
     * ClassCastException.
     */
    override fun invoke(o: Any?, o1: Any?): Any? =
        invoke(o as CoroutineScope, o1 as Continuation<in Unit>)

    private fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        (create(scope, continuation) as SubscribeCoroutine).invokeSuspend(Unit)

    /**
     * Each start gets a fresh instance carrying the same owner and request.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SubscribeCoroutine(owner, request, completion as Continuation<in SubscribeCoroutine>)

    public override fun invokeSuspend(result: Any?): Any {
        // A failed resume result is rethrown here, before any path is mapped.
        result.throwOnFailure()
        val path = FaceStateMapper.dispatch(
            arrayOf<Any?>(request), -1455967081, 1455967082, System.currentTimeMillis().toInt()
        ) as FacePath
        // Runs once per invocation.
        CaptureFlow.updateFacePath(owner, path)
        return Unit
    }
}
