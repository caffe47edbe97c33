package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.events.Outcome2
import kotlinx.coroutines.CoroutineScope

internal class FlowEmitter(private val source: CaptureActivity) {

    /**
     * Callers need no error handling here; each call tries to emit one Idle outcome.
     */
    suspend fun emitEvent() {
        try {
            CaptureActivity.getController(source).events.emit(Outcome2.Idle)
        } catch (e: Exception) {
            // Any failure while emitting, including an uninitialised controller, is ignored
        }
    }

    suspend fun runEmitAndReturn(scope: CoroutineScope) {
        emitEvent()
    }
}
