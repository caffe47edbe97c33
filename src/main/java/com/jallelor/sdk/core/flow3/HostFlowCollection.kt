package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

/**
 * Wires the controller's command flow to the host's UI.
 */
internal class HostFlowCollection(
    private val host: CameraHost,
) {
    /**
     * Collects the controller's commands into [CameraHost.onUiUpdate].
     */
    suspend fun launchCollection(scope: CoroutineScope) {
        // Suspends the caller until the command flow completes or the coroutine is cancelled.
        collectFlow()
    }

    private suspend fun collectFlow() {
        // Read once, so a later controller replacement is not collected.
        val session = host.controller
        // Updates are forwarded one at a time, in emission order.
        session.commands.collect { update ->
            host.onUiUpdate(
                met = update.met,
                text = update.text,
                progress = update.progress,
                colour = update.colour,
                uiEvent = update.uiEvent,
            )
        }
    }
}
