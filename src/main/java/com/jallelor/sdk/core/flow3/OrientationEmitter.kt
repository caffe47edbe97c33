/*
 * Publishes the session's current orientation to its controller's lockedOrientation flow when
 * called.
 */
package com.jallelor.sdk.core.flow3

internal class OrientationEmitter(private val session: CaptureActivity) {

    suspend fun emitOrientation() {
        session.controller.lockedOrientation.emit(session.orientation)
    }
}
