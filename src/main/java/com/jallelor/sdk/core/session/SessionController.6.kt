/*
 * Turns each encoded video frame into a VideoData message and emits it on eventBus.messages.
 * onFrameEncoded may first sign the frame bytes through apiClient. It then reads the capture info
 * nested in eventBus.sessionRequest and fetches sensor samples from loop for the frame's
 * timestamp. These are bundled with the crop rect and frame bounds. A JalleLorException raised
 * while building or emitting the message is passed to stateMachine as a failure transition.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.device2.ContentSource2
import com.jallelor.sdk.core.device2.WrappedException
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.events.LoopState
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.VideoData
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import com.tinder.StateMachine

class SessionController(
    private val eventBus: AppSettings,
    private val apiClient: EventBus,
    private val loop: LoopState,
    private val contentSource: ContentSource2,
    private val stateMachine: StateMachine<FlowState, FailureResult, CaptureSession>
) : BaseCoroutineScope(), Lifecycle2 {

    private suspend fun onFrameEncoded(frame: EncodedFrame) {
        logTag()
        "onFrameEncoded -> streamer 🛒 frame size=${frame.data.size}"

        // The signature is null when contentSource is UNSUPPORTED or when signing throws
        // WrappedException, and the frame is still sent unsigned in both cases.
        val signature: ByteArray? =
            if (contentSource == ContentSource2.UNSUPPORTED) null else try {
                apiClient.sign(frame.data)
            } catch (e: WrappedException) {
                e.printStackTrace()
                IPLog.logError(logTag(), e.localizedMessage)
                null
            }

        // If the session request, its capture config or its capture info is null, the frame is
        // dropped without any message; signing has already run by this point.
        val sessionRequest = eventBus.sessionRequest.value ?: return
        val captureConfig = sessionRequest.captureConfig ?: return
        val captureInfo = captureConfig.captureInfo ?: return

        try {
            // Samples are requested using this frame's timestamp together with its isFirst flag.
            val samples = loop.getSensorSamples(frame.timestamp, frame.isFirst).also {
                StringBuffer().let { buf ->
                    it.forEach { sample ->
                        if (buf.isNotEmpty()) buf.append(",")
                        buf.append(sample.value)
                    }
                }
                logTag()
                frame.timestamp
                it.firstOrNull()?.timestamp
                it.lastOrNull()?.timestamp
            }

            // FrameType and the last argument both come from isSupplementary, so a supplementary
            // frame is tagged SUPPLEMENTARY and any other frame AUTHENTICATION. The crop rect is
            // null when qualityState holds no value.
            val videoData = VideoData(
                frame.data,
                frame.timestamp,
                samples,
                eventBus.qualityState.value?.cropRectFNormalised,
                frame.bounds,
                signature,
                captureInfo,
                if (frame.isSupplementary) FrameType.SUPPLEMENTARY else FrameType.AUTHENTICATION,
                frame.isSupplementary
            )
            // Emitting inside the try means a JalleLorException thrown here also becomes a failure
            // transition.
            eventBus.messages.emit(Message.VideoFrame(videoData))

        } catch (e: JalleLorException) {
            // Only JalleLorException becomes a failure transition; other exceptions propagate to the
            // caller.
            stateMachine.transition(FailureResult.ExceptionWrapper(e))
        }
    }

}
