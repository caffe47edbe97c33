/*
 * Passes the owner's current active session, if any, to ActiveSession.dispatch with fixed integers
 * and its identity hash, and does nothing otherwise.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.codec.ActiveSession

internal class CaptureSessionCoroutine(
    private val owner: FrameUploader,
) {
    suspend operator fun invoke() {
        // Read once so the null check and the dispatch see the same value.
        val activeSession = owner.activeSession
        if (activeSession != null) {
            // Routed through the session's keyed dispatcher
            ActiveSession.dispatch(
                arrayOf<Any?>(activeSession),
                422435102,
                -422435097,
                System.identityHashCode(activeSession),
            )
        }
    }
}
