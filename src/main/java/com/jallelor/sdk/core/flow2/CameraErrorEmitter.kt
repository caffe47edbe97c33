package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.events.CaptureResult2

internal class CameraErrorEmitter(
    private val exception: Exception,
    private val events: CameraSession,
) {
    // Emits the failure as a CameraException, wrapping any other exception type first.
    suspend fun emitCameraError() {
        if (exception !is CameraException) {
            // The original exception is passed along with this session's context, so listeners
            // only ever see CameraException failures.
            events.errorEvents.emit(CaptureResult2.Failure(CameraException(events.context, exception)))
        } else {
            // Emitted unchanged, keeping its own context.
            events.errorEvents.emit(CaptureResult2.Failure(exception))
        }
    }
}
