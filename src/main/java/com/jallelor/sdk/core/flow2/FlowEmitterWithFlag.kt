/*
 * Captures the flag once, in a suspend lambda built at construction that emits
 * CameraState.ExposureLocked into the session's eventFlow; each invoke runs that lambda with the
 * caller's scope as receiver.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.CameraState
import kotlinx.coroutines.CoroutineScope

// Emits a flag-carrying state into the owner's event flow.
internal class FlowEmitterWithFlag {
    private val emitter: suspend CoroutineScope.() -> Unit

    /**
     * The flag is fixed for each instance, so emitting a different value needs a new emitter.
     */
    constructor(owner: FaceCaptureSession, enabled: Boolean) {
        emitter = {
            with(owner.eventFlow) {
                emit(CameraState.ExposureLocked(enabled))
            }
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        scope.emitter()
    }
}
