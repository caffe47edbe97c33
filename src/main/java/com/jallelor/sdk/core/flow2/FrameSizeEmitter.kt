package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.events.Command
import kotlinx.coroutines.CoroutineScope

internal class FrameSizeEmitter(
    private val host: CameraSession,
    private val frameSize: Size,
    private val camera: CameraInfoProvider
) {

    /**
     * Each emit suspends in turn, so the command goes out only after the frame size emit returns.
     */
    suspend fun collectFrames(scope: CoroutineScope) {
        // Publish the frame size first, then the camera's current value as a command
        val state = host.previewSize
        state.emit(frameSize)

        val events = host.lifecycleEvents
        // Read at emit time, so each call sends the camera's current value.
        events.emit(Command.SetFocalLength(camera.readExposure()))
    }
}
