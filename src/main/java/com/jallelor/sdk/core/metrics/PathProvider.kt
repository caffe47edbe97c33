/*
 * Sends encoded capture requests over a message channel and matches each reply to a callback by
 * sequence number. fetch takes a new index from the metrics counter, stores any callback under it,
 * and sends the encoded bytes. Decoded incoming messages pass through the event dispatcher, and
 * ChildHolder replies reach notifyCallback. A shared response timeout reports the most recently
 * stored reason through onError.
 */
package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.codec2.Codec
import com.jallelor.sdk.core.codec2.Stringifier
import com.jallelor.sdk.core.dispatch.CancellableJob
import com.jallelor.sdk.core.dispatch.ChunkCodec
import com.jallelor.sdk.core.dispatch.DelayedTaskRunner
import com.jallelor.sdk.core.dispatch.EventDispatcher
import com.jallelor.sdk.core.dispatch.PayloadCodec
import com.jallelor.sdk.core.channel.MessageChannel
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.model.Holder
import com.jallelor.sdk.core.capture.CaptureSession
import com.jallelor.sdk.core.session5.ProgressListener

internal class SessionDispatcher(
    options: NativeBridge.ClientOptions,
    val videoTimeout: Int,
    private val onError: (String?) -> Unit,
    private val codec: Codec,
    private val abortCodeFormatter: Stringifier,
    private val messageDispatcher: EventDispatcher,
    private val responseTimeout: CancellableJob = DelayedTaskRunner(
        options.timeout * 1000L
    ),
    private val payloadCodec: PayloadCodec = ChunkCodec(),
) {
    private var timeoutReason: String? = null
    private val metrics = SessionMetrics()
    private val callbacks = mutableMapOf<Int, (Holder.ChildHolder) -> Unit>()

    init {
        // Keys the listener by the ChildHolder class, so only dispatched ChildHolder values reach
        // notifyCallback; any listener already stored under that key is replaced.
        messageDispatcher.listeners[Holder.ChildHolder::class] = { holder: Holder ->
            notifyCallback(holder as Holder.ChildHolder)
        }
    }

    val count:
            Int
        get() = metrics.sentCount

    val uploadProgress:
                Double
        get() = metrics.ratio

    // Half of the ratio between the two metrics counters.
    val average:
                Double
        get() = metrics.receivedCount.toDouble() / metrics.sentCount * 0.5

    fun open() {
        responseTimeout.onFinished {
            onError(timeoutReason)
        }
    }

    fun close() {
        responseTimeout.stop()
    }

    fun onSent() {
        metrics.nextSentIndex
    }

    fun onReceived() {
        metrics.nextReceivedIndex
    }

    fun record(value: Int) {
        metrics.setIndex(value)
    }

    /**
     * Decodes incoming bytes and dispatches the result; exceptions from decoding or from listeners
     * go to the given onError instead of propagating.
     */
    fun sendData(bytes: ByteArray, onError: (Exception) -> Unit) {
        try {
            messageDispatcher.dispatch(
                codec.decode(
                    bytes
                )
            )
        } catch (e: Exception) {
            onError(e)
        }
    }

    fun fetch(
        dto: CaptureSession,
        channel: MessageChannel,
        progressListener: ProgressListener?,
        callback: ((Holder.ChildHolder) -> Unit)?,
        onError: (Exception) -> Unit
    ) {
        // Every fetch consumes an index, even without a callback, so indices stay unique across
        // requests.
        val index = metrics.counter.incrementAndGet()
        if (callback != null) {
            registerCallback(index, callback)
            // The timeout reason is overwritten only when a callback is waiting, so a timeout
            // reports the latest such request.
            updateTimeoutReason(abortCodeFormatter.describe(dto))
        }
        try {
            val bytes = codec.encode(
                dto,
                index
            )
            channel.sendBytes(bytes)
            // Reports the encoded size only after sendBytes returns without throwing.
            progressListener?.onProgress(bytes.size)
        } catch (e: Exception) {
            onError(e)
        }
    }

    // Stores the callback for the given index and (re)starts the timeout.
    private fun registerCallback(index: Int, callback: (Holder.ChildHolder) -> Unit) {
        callbacks[index] = callback
        open()
    }

    private fun updateTimeoutReason(value: String) {
        timeoutReason = value
    }

    /**
     * The callback is removed before it is invoked, so a duplicate ackedSn finds nothing and
     * invokes no callback.
     */
    private fun notifyCallback(result: Holder.ChildHolder) {
        val callback =
            callbacks[result.ackedSn]
        callbacks.remove(result.ackedSn)
        // Stops the timer once no replies are pending; otherwise it is reopened for those that
        // remain.
        if (callbacks.isEmpty())
            responseTimeout.stop()
        else
            open()
        callback?.invoke(result)
    }

    /**
     * Converts a percentage to a fraction, so level 50 gives a ratio of 0.5.
     */
    fun setLevel(level: Int) {
        metrics.setRatio(
            level / 100.0
        )
    }

    fun encrypt(
        raw: ByteArray,
        fatal: Boolean,
        strict: String
    ): ByteArray = payloadCodec.process(raw, fatal, strict)

    fun addToByteTotal(value: Long) = payloadCodec.addToTotal(value)

    fun readByteTotal(): Long = payloadCodec.total()

    companion object {
        // Route 5 is the only one its callers use: it stops the response timeout.
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
            // Any a and b summing to 5, such as 2 and 3, select close; c is ignored.
            5 -> (args[0] as SessionDispatcher).close()
            else -> null
        }
    }
}
