package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.codec.ActiveSession
import com.jallelor.sdk.core.codec.CodecSelector
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.events.OverlayState
import com.jallelor.sdk.core.events.StateStore
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The video uploader of a session: a DetectionResult starts the encoder, the face frames go through the
 * frame buffer into it, and each encoded frame goes out on `encodedFrames` with its [HeldFrameData]
 * (SessionController makes it a VideoFrame). The last frame ends the streaming ([Outcome.Loading]).
 */
internal class FrameUploader(
    internal val context: Context,
    private val flows: AppSettings,
) : BaseCoroutineScope(), StateStore {

    // The encoder's output, read by EmitCollector.
    internal val frameFlow = MutableSharedFlow<EncodedFrame>(extraBufferCapacity = 42)

    internal val sampleFlow: MutableSharedFlow<Outcome> = flows.outcomes

    internal val videoCodec: StateFlow<CodecSelector?> = flows.videoCodec

    internal var activeSession: ActiveSession? = ActiveSession(FrameCallback(this))

    // The codec's config data, put before the next frame.
    internal var pendingUpdate: EncodedFrame? = null

    // The sync frame awaited; frames sent while it is live count towards frameIndex.
    internal val frameQueue = ConcurrentLinkedQueue<SyncPoint>()

    internal var attempts = 0

    internal var frameIndex = 0

    // The held data of the frames fed to the encoder, in order (one output per input).
    private val heldFrames = ConcurrentLinkedQueue<HeldFrameData>()

    private val buffer = FrameBuffer(this, BUFFER_SIZE)

    init {
        launch { flows.overlayStates.collect(FlowCollectorImpl(this@FrameUploader)) }
        launch { CollectSharedFlowJob(flows.faceFrames, buffer, true).collectFrames() }
        launch { frameFlow.collect(EmitCollector(this@FrameUploader)) }
    }

    /** Starts the encoder at the detected frame's size, then feeds it what the buffer holds. */
    internal fun startSession(result: OverlayState.DetectionResult, codec: CodecSelector, session: ActiveSession) {
        if (!session.isStarted) {
            val preview = result.source.getPreviewBitmap()
            session.start(codec, preview.width, preview.height)
        }
        buffer.feed()
    }

    internal fun encode(source: FrameSource, data: HeldFrameData): Boolean {
        val session = activeSession ?: return false
        val codec = videoCodec.value ?: return false
        if (!session.isStarted) return false
        heldFrames.add(data)
        if (session.encode(source.getFrameBytes(codec.priority), data.timestamp)) return true
        heldFrames.remove(data)
        return false
    }

    /** The [queued]-th frame after those in the encoder is sent as the sync frame; with [keyFrame] the encoder makes a key frame. */
    internal fun markSync(queued: Int, keyFrame: Boolean) {
        frameQueue.clear()
        attempts = 0
        frameIndex = heldFrames.size + queued
        frameQueue.add(SyncPoint(System.nanoTime() + SYNC_NANOS))
        if (keyFrame) activeSession?.requestSyncFrame()
    }

    internal suspend fun sendFrameSuspend(bytes: ByteArray, sync: Boolean) {
        val data = heldFrames.poll() ?: return
        flows.encodedFrames.emit(EncodedFrame(bytes, sync, data.timestamp, data.isSupplementary, data.faceRectFNormalised))
        if (data.isSupplementary) {
            // The last frame is out: the streaming ends and the encoder is released.
            sampleFlow.emit(Outcome.Loading)
            CaptureSessionCoroutine(this)()
        }
    }

    /** Drops the pending frames and releases the encoder. */
    override fun clear() {
        buffer.clear()
        heldFrames.clear()
        frameQueue.clear()
        pendingUpdate = null
        activeSession?.stop()
        activeSession = null
        doStop()
    }

    internal class SyncPoint(private val deadlineNanos: Long) {
        fun isExpired(): Boolean = System.nanoTime() > deadlineNanos
    }

    companion object {
        // As many frames as SessionFlows.faceFrames holds.
        private const val BUFFER_SIZE = 12
        private const val SYNC_NANOS = 5_000_000_000L

        @JvmStatic
        fun concatBytes(first: ByteArray, second: ByteArray): ByteArray = first + second
    }
}
