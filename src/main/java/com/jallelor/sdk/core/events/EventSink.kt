package com.jallelor.sdk.core.events

import com.jallelor.sdk.core.cameray.FrameSource

/** The capture engine that takes the camera frames (CameraHost.eventSink). */
interface EventSink {
    suspend fun emitFrame(frame: FrameSource)
}
