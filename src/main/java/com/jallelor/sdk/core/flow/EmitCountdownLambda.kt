/*
 * Signals that a countdown has finished by emitting one event into the session's event flow.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.EventSource.CountdownEvent

internal class EmitCountdownLambda(private val owner: CaptureSession) {
    suspend fun emitCountdown() {
        owner.eventFlow()
                .emit(CountdownEvent.COUNTDOWN_COMPLETE)
    }
}
