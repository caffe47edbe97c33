package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

internal class SessionFinisher(
    private val session: CaptureActivity,
) {
    /**
     * This ends the session by finishing the host.
     */
    suspend fun finish(scope: CoroutineScope) {
        session.finish()
    }
}
