@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda that records the face detector name and stores it under "faceDetectorName".
 */
internal class FaceDetectorNameLambda(
    private val session: CameraFailure,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<String?, Continuation<Unit>, Any?> {

    private var detectorName: Any? = null

    // Named "label" because coroutine debug metadata reads this field reflectively.
    private var label = 0

    override fun invoke(name: String?, continuation: Continuation<Unit>): Any? =
        (create(name, continuation) as FaceDetectorNameLambda).invokeSuspend(Result.success(Unit))

    /**
     * Each invoke builds a fresh instance holding its own argument, so calls never share
     * detectorName or label.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FaceDetectorNameLambda(session, completion as Continuation<Any?>).apply { detectorName = value }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // A null name is written as "N/A".
                val name = detectorName as String?
                session.nameArray[CameraFailure.CameraType.FACE_DETECTOR_NAME.ordinal] =
                    "Face detector: ${name ?: "N/A"}"
                // Set before the call so that, if storeValue suspends, the resume enters branch 1
                // and does not write the array again.
                label = 1
                if (session.storeValue("faceDetectorName", this) === COROUTINE_SUSPENDED)
                    return COROUTINE_SUSPENDED
            }
            // Resumed after storeValue suspended; getOrThrow rethrows any failure it reported.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
