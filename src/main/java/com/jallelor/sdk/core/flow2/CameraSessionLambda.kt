/*
 * Supplies a three-argument suspending function that accepts a CameraApi and a SessionRequest and
 * finishes with Unit without suspending. invoke casts its arguments, then control passes through
 * two private helpers to startSuspend, which wraps the caller's continuation in a new instance and
 * runs invokeSuspend with a successful Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.gate.SessionRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

// Ignores both combined values and completes with Unit.
internal class CameraSessionLambda(continuation: Continuation<Any?>?) :
    SuspendLambda(3, continuation),
    Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments must arrive as CameraApi, SessionRequest and Continuation in that order, or the
     * casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return invokeCameraSuspend(
            p1 as CameraApi,
            p2 as SessionRequest,
            p3 as Continuation<Unit>
        )
    }

    private fun invokeCameraSuspend(
        cameraApi: CameraApi,
        sessionRequest: SessionRequest,
        continuation: Continuation<Unit>
    ): Any {
        return suspendUnitCase(continuation)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any {
        // Rethrows any failure carried in result before Unit is returned.
        result.getOrThrow()
        return Unit
    }

    private fun suspendUnitCase(continuation: Continuation<Unit>): Any {
        return startSuspend(continuation)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun startSuspend(continuation: Continuation<Unit>): Any {
            return CameraSessionLambda(continuation as Continuation<Any?>).invokeSuspend(Result.success(Unit))
        }
    }
}
