@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CameraApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class CameraStatusLambda(
    private val controller: CameraFailure,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Label 0 runs the body, label 1 is re-entry after the log call suspended; any other value
        // means resume came before invoke.
        when (label) {
            0 -> {
                result.getOrThrow()
                val id = cameraInfo as CameraApi?
                controller.cameraDetails[CameraFailure.CameraType.CAMERA_SDK.ordinal] = buildString {
                    append("Camera")
                    append(": ")
                    append(id ?: "N/A")
                }
                // Set before starting the log call so its resume lands in branch 1 instead of
                // rerunning the body.
                label = 1
                // The log call resumes this lambda (label 1) when it completes after suspending
                val logCall: suspend () -> Unit = { logState(controller, "cameraSDK $id") }
                if (logCall.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // A failure from the log call is rethrown here.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call gets its own label and cameraInfo; only the controller is shared.
        val lambda = CameraStatusLambda(controller, completion as Continuation<Any?>)
        lambda.cameraInfo = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda: CameraStatusLambda = create(p1 as CameraApi?, p2 as Continuation<*>) as CameraStatusLambda
        return lambda.invokeSuspend(Result.success(Unit))
    }

    private var cameraInfo: Any? = null

    private var label: Int = 0
}
