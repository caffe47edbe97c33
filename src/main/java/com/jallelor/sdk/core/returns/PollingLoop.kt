package com.jallelor.sdk.core.returns

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Loop that, while the scope stays active, waits for the interval given by
 * [CaptureSettings] (in seconds) and then runs [FlowController.runLocked].
 */
internal class PollingLoop(
    private val session: CaptureSettings,
    private val worker: FlowController,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            // Read again on every pass, so a changed interval applies from the next wait.
            val intervalMillis = session.nextPollIntervalSeconds() * 1000L
            delay(intervalMillis.toLong())
            // Stops runLocked from running once the scope ends during the wait.
            if (!scope.isActive) break
            worker.runLocked()
        }
    }
}
