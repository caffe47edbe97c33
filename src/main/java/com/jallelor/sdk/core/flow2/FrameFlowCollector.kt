package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CaptureExifData
import com.jallelor.sdk.core.events.Command

/**
 * Sends [session] to the event flow of [source] as a [Command.SetExifData].
 */
internal class FrameFlowCollector(
    private val source: CameraSession,
    private val session: CaptureExifData,
) {
    /**
     * Emits [Command.SetExifData] for [session] on the event flow of [source].
     */
    suspend fun emitFrame() {
        // Looks the flow up on each call; calling twice sends the same EXIF data twice.
        source.lifecycleEvents.emit(
            Command.SetExifData(session)
        )
    }
}
