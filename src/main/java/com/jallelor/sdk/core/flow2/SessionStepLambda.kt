@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that hands the pending [request] to the matching handler of [session]
 * and completes with [Unit] once that handler has finished.
 */
internal class SessionStepLambda(
    private val request: Session.Request2?,
    private val session: Session,
    completion: Continuation<Unit>,
) : SuspendLambda(2, completion as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
    private var label = 0

    /**
     * Runs on a fresh copy from create, so label starts at 0 on every invocation.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>) =
        (create(scope, continuation) as SessionStepLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                // label is set before each handler call because the handler may later resume this
                // object, which re-enters invokeSuspend at that label.
                when (request) {
                    is Session.Request2.Capture -> { label = 1; if (session.pushFrame(request.frameSource, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED }
                    is Session.Request2.Pause -> { label = 2; if (session.pushResponse(request.frameSource, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED }
                    is Session.Request2.Resume -> { label = 3; if (session.pushEvent(request.event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED }
                    is Session.Request2.Fetch -> { label = 5; if (session.pushBody(request.body, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED }
                    is Session.Request2.NotifyResult -> { label = 4; if (session.awaitNext(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED }
                }
                // Reached when the handler finished without suspending, or when request is null:
                // null matches no branch, so no handler is called.
                return Unit
            }
            // Resumed after a suspended handler; a failure it reported is rethrown here, otherwise
            // the step completes.
            1 -> { result.throwOnFailure(); return Unit }
            2 -> { result.throwOnFailure(); return Unit }
            3 -> { result.throwOnFailure(); return Unit }
            4 -> { result.throwOnFailure(); return Unit }
            5 -> { result.throwOnFailure(); return Unit }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = SessionStepLambda(request, session, completion as Continuation<Unit>)
}
