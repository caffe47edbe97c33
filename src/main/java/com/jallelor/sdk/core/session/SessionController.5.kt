package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.mapping.toJalleLorState
import com.jallelor.sdk.core.status.SessionStatus
import com.jallelor.sdk.core.utils.BaseCoroutineScope

class SessionController(
    private val analyticsSink: CameraConfig,
) : BaseCoroutineScope(), Lifecycle2 {

    // Moves the session to the canceled status, then reports the cancellation.
    private suspend fun cancel(canceler: Canceler) {
        // The status is updated before recording, so the cancellation is recorded only after
        // updateStatus returns; if it throws, nothing is recorded.
        updateStatus(SessionStatus.Canceled)
        analyticsSink.record(toJalleLorState(SessionEvent.Canceled(canceler)))
    }

    // Moves the session to the error status, then reports the failure.
    private suspend fun emitError(error: JalleLorException) {
        // Same order as cancel: the failure is recorded only once the error status is set.
        updateStatus(SessionStatus.Error)
        analyticsSink.record(toJalleLorState(SessionEvent.Failed(error)))
    }
}
