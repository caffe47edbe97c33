package com.jallelor.sdk.core.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import com.jallelor.sdk.core.events.EncodedFrame

/**
 * The video encoder of one capture: the codec that [CodecSelector] chooses, fed the frames' bytes in the
 * selector's colour format (byte buffers, not an input surface). Each output goes to the [FrameListener]:
 * the codec's config data as a final frame, to be put before the next one.
 */
internal class ActiveSession(private val listener: FrameListener) {

    interface FrameListener {
        fun onFrameEncoded(frame: EncodedFrame)

        fun onComplete()

        fun onError(e: Exception)
    }

    private var codec: MediaCodec? = null

    // Once stopped, the session takes no more frames and does not start again.
    private var released = false

    var codecName: String? = null
        private set

    val isStarted: Boolean
        get() = codec != null

    @Synchronized
    fun start(selector: CodecSelector, width: Int, height: Int) {
        if (codec != null || released) return
        try {
            val format = MediaFormat.createVideoFormat(selector.request.captureInfo.mimeType, width, height)
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, selector.priority)
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * BITS_PER_PIXEL)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            val encoder = MediaCodec.createByCodecName(selector.selectedCodec.name)
            try {
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                encoder.start()
            } catch (e: Exception) {
                encoder.release()
                throw e
            }
            codec = encoder
            codecName = selector.selectedCodec.name
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    /** Queues one frame (timestamp in ms) and hands on what the codec has ready; false if it has no free input. */
    @Synchronized
    fun encode(bytes: ByteArray, timestamp: Long): Boolean {
        val encoder = codec ?: return false
        try {
            val index = encoder.dequeueInputBuffer(TIMEOUT_US)
            if (index < 0) return false
            encoder.getInputBuffer(index)!!.apply { clear(); put(bytes) }
            encoder.queueInputBuffer(index, 0, bytes.size, timestamp * 1000, 0)
            drain(encoder)
            return true
        } catch (e: Exception) {
            listener.onError(e)
            return false
        }
    }

    /** The next frame is encoded as a sync (key) frame. */
    @Synchronized
    fun requestSyncFrame() {
        codec?.setParameters(Bundle().apply { putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0) })
    }

    private fun drain(encoder: MediaCodec) {
        val info = MediaCodec.BufferInfo()
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, 0)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) continue
            if (index < 0) return
            val buffer = encoder.getOutputBuffer(index)!!
            val data = ByteArray(info.size)
            buffer.position(info.offset)
            buffer.get(data)
            encoder.releaseOutputBuffer(index, false)
            listener.onFrameEncoded(
                EncodedFrame(
                    data,
                    info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0,
                    info.presentationTimeUs / 1000,
                    info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0,
                    null
                )
            )
        }
    }

    @Synchronized
    fun stop() {
        released = true
        val encoder = codec ?: return
        codec = null
        try {
            encoder.stop()
        } catch (e: Exception) {
            listener.onError(e)
        } finally {
            encoder.release()
        }
        listener.onComplete()
    }

    companion object {
        private const val TIMEOUT_US = 10_000L
        private const val FRAME_RATE = 15
        private const val BITS_PER_PIXEL = 4

        // Routes by key + check: 5 stops and releases the encoder.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, noise: Int): Any? = when (key + check) {
            5 -> (args[0] as ActiveSession).stop()
            else -> null
        }
    }
}
