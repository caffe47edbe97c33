package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.codec.ActiveSession
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class CaptureSessionCoroutine(
    private val owner: CaptureSession,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invokeSuspend(result: Any?): Any? {
        val activeSession = CaptureSession.getActiveSession(owner)
        // With no active session, nothing is dispatched and the coroutine still completes
        // normally.
        if (activeSession != null) {
            // Routed through the session's keyed dispatcher
            ActiveSession.dispatch(
                arrayOf<Any?>(activeSession),
                422435102,
                -422435097,
                System.identityHashCode(activeSession),
            )
        }
        // Returning Unit instead of a suspension marker means the body finishes in one step.
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CaptureSessionCoroutine(owner, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as CoroutineScope, p2 as Continuation<Unit>)
    }

    private operator fun invoke(
        scope: CoroutineScope,
        continuation: Continuation<Unit>,
    ): Any? {
        // Each call runs on a fresh instance from create, so no state carries between invocations.
        return (create(scope, continuation) as CaptureSessionCoroutine).invokeSuspend(Unit)
    }
}
