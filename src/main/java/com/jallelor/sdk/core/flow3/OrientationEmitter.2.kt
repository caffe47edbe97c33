package com.jallelor.sdk.core.flow3

/**
 * Emits the host's current orientation into the camera session's orientation flow.
 */
internal class DeviceOrientationEmitter(
    private val source: CaptureActivity,
) {

    suspend fun emitOrientation() {
        val session = source.controller
        // Orientation is read only after the controller is fetched, then emitted.
        session.deviceOrientation.emit(source.orientation)
    }
}
