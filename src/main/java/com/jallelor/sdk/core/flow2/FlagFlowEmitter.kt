package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Command

/**
 * Sends [enabled] to the event flow of [source] as a [Command.ExposureLockChanged].
 */
internal class FlagFlowEmitter(
    private val source: CameraSession,
    private val enabled: Boolean,
) {
    /**
     * Emits [Command.ExposureLockChanged] with [enabled] on the event flow of [source].
     */
    suspend fun emitFlag() {
        // No previous state is compared, so the same value emitted twice sends two commands.
        source.lifecycleEvents.emit(
            Command.ExposureLockChanged(enabled)
        )
    }
}
