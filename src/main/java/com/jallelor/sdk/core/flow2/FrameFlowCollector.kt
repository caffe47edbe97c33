package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CaptureExifData
import com.jallelor.sdk.core.events.Command

/**
 * Sends [session] to the event flow of [source] as a [Command.SetExifData].
 */
class FrameFlowCollector(
    private val source: CaptureSession,
    private val session: CaptureExifData,
) {
    /**
     * Emits [Command.SetExifData] for [session] on the event flow of [source].
     */
    suspend fun emitFrame() {
        // Looks the flow up on each call; calling twice sends the same EXIF data twice.
        CaptureSession.lifecycleEventsOf(source).emit(
            Command.SetExifData(session)
        )
    }
}
