package com.jallelor.sdk.core.flow2

import android.graphics.SurfaceTexture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to the optional [SurfaceTexture]: a null value stops the owning
 * [CameraSession], a non-null texture is handed to it.
 */
internal class TextureFrameCollector(
    private val scope: CoroutineScope,
    private val owner: CameraSession,
) : FlowCollector<SurfaceTexture?> {

    override suspend fun emit(value: SurfaceTexture?) {
        // A null texture stops the session and skips both texture calls.
        if (value == null) {
            owner.stop()
        } else {
            // The session is updated with the texture before the texture is applied.
            owner.surfaceTexture = value
            owner.bindTexture(value)
        }
    }
}
