package com.jallelor.sdk.core.nativebridge

import android.content.Context
import android.graphics.RectF

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.capture.FrameMetadata
import com.jallelor.sdk.core.channel.Channel
import com.jallelor.sdk.core.channel.ChannelFactory
import com.jallelor.sdk.core.channel.SessionFactory
import com.jallelor.sdk.core.codec2.Codec
import com.jallelor.sdk.core.codec2.Stringifier
import com.jallelor.sdk.core.crypto.ConnectionInfo
import com.jallelor.sdk.core.crypto.Flag
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.ReflectiveInvoker
import com.jallelor.sdk.core.crypto.SessionRecorder
import com.jallelor.sdk.core.crypto.StartParams
import com.jallelor.sdk.core.metrics.SessionDispatcher
import com.jallelor.sdk.core.feedback.Feedback
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.flow2.SensorSample2
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.protocol.Message
import com.jallelor.sdk.core.model.Result
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.session.Clock
import com.jallelor.sdk.core.dispatch.MessageDispatcher
import com.jallelor.sdk.core.dispatch.NamedHandle
import com.jallelor.sdk.core.session.ResultChecks
import com.jallelor.sdk.core.dispatch.ScheduledTimer
import com.jallelor.sdk.core.dispatch.TaskSlot

import java.lang.reflect.Method

import org.json.JSONObject

internal class ServerConnection(
    private val context: Context,
    url: String,
    wrapper: String,
    options: NativeBridge.ClientOptions,
    private val settings: ProgressListener,
    val listener: CaptureController.EventSink,
    channelFactory: ChannelFactory = SessionFactory(),
) : CaptureController {

    companion object {
        private val TAG = "\uD83D\uDD0C else"
    }

    // Holds the session token
    private val transport = NamedHandle(wrapper, options)
    private val socket = channelFactory.createChannel(buildUrl(url), options)

    // Current camera and frame rate
    private val recorder = TaskSlot()
    private val uploader = SessionDispatcher(
        options,
        5,
        { reason: String? -> onSocketTimeout(reason) },
        Codec(context),
        Stringifier(),
        MessageDispatcher(
            hashMapOf(
                Result.Text::class to { result: Result -> onHandshake(result as Result.Text) },
                Result.Number::class to { result: Result -> onAbort(result as Result.Number) },
                Result.Holder::class to { result: Result -> onProgressUpdate(result as Result.Holder) },
            )
        ),
    )

    // Fires the heartbeat every two seconds while running
    private val timeout = ScheduledTimer(2000L, dispatcher = { sendHeartbeat() })

    /**
     * buildUrl reads transport.token, and socket calls it while the object is being built.
     * transport must therefore stay declared above socket, or the token is read before it is set.
     */
    private fun buildUrl(url: String): String = "$url/${transport.token}"

    @Synchronized
    override fun sendJson(json: JSONObject) {
        if (!socket.isOpen()) return
        sendMessage(Message.Json(json))
    }

    override fun send(message: Message, callback: ((Result.Reply) -> Unit)?) {
        // Reports the stage through a reflectively loaded handler
        try {
            // The looked-up Method is cached under this key, so the class load and getMethod run
            // only on the first call.
            var method = ReflectiveInvoker.methodCache.get(-1698518381)
            if (method == null) {
                method = (ReflectiveInvoker.loadClass(34, 178, 0.toChar()) as Class<*>)
                    .getMethod("for", Flag::class.java)
                ReflectiveInvoker.methodCache.put(-1698518381, method)
            }
            (method as Method).invoke(null, Flag.AND8)
        } catch (e: Throwable) {
            // Method.invoke wraps the handler's exception in an InvocationTargetException, so the
            // cause is rethrown instead. If there is no cause, the throwable itself is rethrown.
            throw e.cause ?: e
        }
        uploader.send(message, socket, settings, callback) { e: Exception ->
            listener.onError(UnexpectedErrorException(context, e))
        }
    }

    fun receive(bytes: ByteArray) {
        uploader.receive(bytes) { error: JalleLorException -> listener.onError(error) }
    }

    fun onAbort(result: Result.Number) {
        uploader.stopTimeout()
        failWithServerError(result.reason)
    }

    fun onHandshake(result: Result.Text) {
        // The reply arrived, so the pending response timeout is cancelled.
        uploader.stopTimeout()
        // A failed handshake sends no Ack and never reports onConnected.
        if (ResultChecks.isFailure(result)) {
            failWithServerError(result.message)
            return
        }
        val info = ConnectionInfo(result.flag, result.message, transport.token)
        // The Ack is sent before the listener hears onConnected, and the heartbeat setup follows
        // after that.
        sendMessage(Message.Ack(Clock.currentTime(), result.value))
        listener.onConnected(info)
        onHandshakeComplete()
    }

    fun onProgressUpdate(result: Result.Holder) {
        // Each progress message restarts the response timeout.
        uploader.resetTimeout()
        uploader.updateProgress(result.progress)
        listener.onProgress(progress())
    }

    private fun openChannel() {
        socket.open(object : Channel.Listener {
            override fun onBytes(bytes: ByteArray) = receive(bytes)

            override fun onFailure(message: String) = listener.onError(NetworkException(context, message))
        })
        listener.onConnecting()
    }

    private fun failWithServerError(message: String) {
        listener.onError(ServerException(context, message))
    }

    private fun encrypt(bytes: ByteArray, isLast: Boolean): ByteArray =
        try {
            uploader.encrypt(bytes, isLast, transport.token)
        } catch (e: EncryptionException) {
            e.printStackTrace()
            // The encryption failure is rethrown as an JalleLorException type so that sendVideo's
            // declared contract holds.
            throw UnexpectedErrorException(context, e)
        }

    override fun setCamera(camera: CameraConfig?, fps: Int) {
        recorder.update(camera, fps)
    }

    override fun setLimit(value: Int) {
        uploader.setLimit(value)
    }

    override fun sendLog(entry: LogEntry) {
        if (!socket.isOpen()) return
        sendMessage(Message.Log(entry))
    }

    override fun sendFeedback(score: Feedback.Score) {
        if (!socket.isOpen()) return
        send(Message.Rating(score)) {}
    }

    override fun sendQuality(report: QualityReport) {
        if (!socket.isOpen()) return
        sendMessage(Message.Quality(report))
    }

    override fun sendText(text: String?) {
        if (!socket.isOpen()) return
        send(Message.Note(text)) {}
    }

    override fun startHeartbeat() {
        // Repeated calls leave the heartbeat running as is, and a closed socket never gets one.
        if (timeout.isRunning) return
        if (!socket.isOpen()) return
        timeout.start()
    }

    override fun disconnect(reason: String?) {
        // Teardown and onDisconnected run only while the socket is open, so a second call does
        // nothing.
        if (!socket.isOpen()) return
        timeout.stop()
        uploader.stopTimeout()
        listener.onDisconnected()
        socket.close(reason)
    }

    fun onSocketTimeout(reason: String?) {
        // Timers stop before the error is reported. The error is still reported even if the socket
        // was already closed.
        disconnect(reason)
        IPLog.w(TAG, "Socket timeout")
        listener.onError(NetworkException(context, "Socket timeout"))
    }

    @Throws(JalleLorException::class)
    override fun sendVideo(
        bytes: ByteArray,
        timestamp: Long?,
        sensorSamples: List<SensorSample2>?,
        faceBounds: RectF?,
        frameBounds: RectF?,
        hash: String?,
        metadata: FrameMetadata,
        frameType: FrameType,
        isLast: Boolean,
    ) {
        // Unlike the other senders, which drop silently on a closed socket, video fails loudly so
        // the capture can report it.
        if (!socket.isOpen()) throw NetworkException(context, "Cannot send video (socket not connected)")
        SessionRecorder.record(bytes)
        // The frame carries sequenceNumber + 1, and the counter only moves in advanceSequence
        // after send. If encrypt, the stage report or send throws, the sequence stays where it
        // was. recorder.camera!! throws unless setCamera was given a non-null camera first.
        val message = Message.Video(
            transport.token,
            uploader.timeout,
            recorder.camera!!,
            recorder.fps,
            metadata,
            uploader.sequenceNumber + 1,
            isLast,
            sensorSamples,
            frameType,
            faceBounds,
            frameBounds,
            timestamp,
            hash,
            encrypt(bytes, isLast),
        )
        // Counts the unencrypted frame size, not the size of the encrypted payload.
        uploader.addSentBytes(bytes.size.toLong())
        // Reports the stage through a reflectively loaded handler
        try {
            var method = ReflectiveInvoker.methodCache.get(-1698518381)
            if (method == null) {
                method = (ReflectiveInvoker.loadClass(34, 178, 0.toChar()) as Class<*>)
                    .getMethod("for", Flag::class.java)
                ReflectiveInvoker.methodCache.put(-1698518381, method)
            }
            (method as Method).invoke(null, Flag.AND6)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Only the last frame's reply pushes a progress update to the listener.
        send(message) { if (isLast) listener.onProgress(progress()) }
        uploader.advanceSequence()
    }

    override fun start(params: StartParams) {
        if (!socket.isOpen()) return
        SessionRecorder.begin(context.filesDir, params.token)
        // Reports the stage through a reflectively loaded handler
        try {
            var method = ReflectiveInvoker.methodCache.get(-1698518381)
            if (method == null) {
                method = (ReflectiveInvoker.loadClass(34, 178, 0.toChar()) as Class<*>)
                    .getMethod("for", Flag::class.java)
                ReflectiveInvoker.methodCache.put(-1698518381, method)
            }
            (method as Method).invoke(null, Flag.AND7)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val clientInfo = ClientInfoBuilder.build(context, transport.token, params.sessionListener)
        // The heartbeat starts only once the ClientStart reply arrives, not when the message is
        // sent.
        send(Message.ClientStart(params, clientInfo)) { startHeartbeat() }
    }

    // Starting progress plus the uploaded share of the rest
    fun progress(): Double {
        val initial = uploader.initialProgress
        // For example, initial 0.2 and uploadProgress 0.5 give 0.2 + 0.8 × 0.5 = 0.6. An
        // uploadProgress of 1 always yields 1.0.
        return initial + (1.0 - initial) * uploader.uploadProgress
    }

    override fun connect() {
        openChannel()
    }
}
