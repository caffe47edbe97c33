package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.core.events.Outcome2
import kotlinx.coroutines.CoroutineScope

internal class SessionLauncher(
    private val session: CaptureActivity,
) {
    /**
     * Only reports the permission failure; nothing else runs here.
     */
    suspend fun reportMissingPermission(scope: CoroutineScope) {
        emitPermissionError()
    }

    // Reports the missing camera permission as a failure on the controller's event stream.
    private suspend fun emitPermissionError() {
        session.controller.events.emit(Outcome2.Failure(CameraPermissionException(session)))
    }
}
