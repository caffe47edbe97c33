package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.utils.Point3D

// With no frame source a camera failure is emitted; otherwise the frame is processed and the source forwarded.
internal suspend fun CameraSession.collectFrame(camera: FrameSource?) {
    // A missing frame emits a failure and skips the clock, so no lap is recorded.
    if (camera == null) {
        errorEvents.emit(CaptureResult2.Failure(CameraException(context, "Frame not available, perhaps corrupt")))
        return
    }
    // The clock is resumed and lapped before its snapshot is read, so this order must hold.
    frameClock.resume()
    frameClock.recordLap()
    val point: Point3D = frameClock.getSnapshot()
    resolutionListener.processPreview(point)
    frameEvents.emit(camera)
}
