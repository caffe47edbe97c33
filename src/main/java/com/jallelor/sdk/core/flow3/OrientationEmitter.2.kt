package com.jallelor.sdk.core.flow3

/**
 * Emits the host's current orientation into the camera session's orientation flow.
 */
internal class OrientationEmitter(
    private val source: CameraHost,
) {

    suspend fun emitOrientation() {
        val session = source.getController()
        // Orientation is read only after the controller is fetched, then emitted.
        session.deviceOrientation.emit(source.getOrientation())
    }
}
