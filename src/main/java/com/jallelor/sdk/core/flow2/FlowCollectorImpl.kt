/*
 * Passes detection results from an overlay-state flow to the uploader, starting a session only
 * when both its video codec value and its active session are non-null.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.OverlayState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of kotlinx.coroutines.flow.FlowCollector interface that collects DetectionResult
 */
internal class FlowCollectorImpl(private val upstream: FrameUploader) : FlowCollector<OverlayState> {

    override suspend fun emit(value: OverlayState) {
        when (value) {
            is OverlayState.DetectionResult -> {
                // Returns early, with no session started, while the codec value is still null.
                val videoCodec = upstream.videoCodec.value ?: return
                val sessKey = upstream.activeSession ?: return
                // Receives the detection result itself, so each one re-invokes startSession.
                upstream.startSession(value, videoCodec, sessKey)
            }
            else -> {
                // other states are ignored
            }
        }
    }

}
