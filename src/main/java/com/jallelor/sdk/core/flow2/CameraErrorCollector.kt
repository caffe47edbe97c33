/*
 * Routes each CameraState from a flow to the owning CameraSession: exposure-lock, ready and idle
 * states become direct calls on its camera, while an error state is wrapped in a CameraException
 * and emitted as a failure on errorEvents.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.CaptureResult2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Translates [CameraState] transitions into the corresponding calls on the
 * owning [CameraSession].
 */
internal class CameraErrorCollector(
    private val owner: CameraSession,
) : FlowCollector<CameraState> {

    override suspend fun emit(value: CameraState) {
        // Each branch reads owner.camera when the state arrives, so every call goes to whatever
        // camera the session holds at that moment.
        when (value) {
            is CameraState.ExposureLocked -> {
                val camera = owner.camera
                camera.setExposureLock(value.isLocked)
            }
            is CameraState.ReadyState -> {
                val camera = owner.camera
                camera.takePicture()
            }
            is CameraState.IdleState -> {
                val camera = owner.camera
                camera.cancelPicture()
            }
            is CameraState.ErrorState -> {
                // Failures are passed on as a value here rather than thrown from emit.
                owner.errorEvents.emit(
                    CaptureResult2.Failure(
                        CameraException(owner.context, value.getThrowable()),
                    ),
                )
            }
        }
    }
}
