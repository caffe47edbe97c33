package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.CameraState
import kotlinx.coroutines.CoroutineScope

// Emits the shared idle state into the owner's event flow.
internal class FlowEmitterSimple {
    private val emitter: suspend CoroutineScope.() -> Unit

    constructor(owner: FaceCaptureSession) {
        emitter = {
            with(owner.eventFlow) {
                emit(CameraState.IdleState)
            }
        }
    }

    /**
     * Emits in the caller's coroutine; the scope is only the lambda's receiver, nothing is
     * launched.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.emitter()
    }
}
