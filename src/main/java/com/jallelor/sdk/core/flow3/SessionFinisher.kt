package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

internal class SessionFinisher(
    private val session: CaptureActivity,
) {
    /**
     * Despite its name, this ends the session by finishing the host.
     */
    suspend fun startSession(scope: CoroutineScope) {
        session.finish()
    }
}
