package com.jallelor.sdk.core.nativebridge

import android.content.Context
import android.graphics.RectF

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.capture.CaptureSession
import com.jallelor.sdk.core.channel.ChannelFactory
import com.jallelor.sdk.core.channel.PathProvider
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.codec2.AbortCodeFormatter
import com.jallelor.sdk.core.codec2.EnvelopeCodec
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.crypto.Flag
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.PayloadLogger
import com.jallelor.sdk.core.crypto.ReflectiveInvoker
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.metrics.SessionDispatcher
import com.jallelor.sdk.core.returns.EventListener
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.flow2.SensorSample2
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.model.Holder
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.dispatch.UtcClock
import com.jallelor.sdk.core.dispatch.MessageDispatcher
import com.jallelor.sdk.core.dispatch.NamedHandle
import com.jallelor.sdk.core.dispatch.TimeoutChecker
import com.jallelor.sdk.core.dispatch.ScheduledTimer
import com.jallelor.sdk.core.dispatch.TaskSlot

import java.lang.reflect.Method

import org.json.JSONObject

internal class ServerConnection(
    val context: Context,
    url: String,
    token: String,
    options: NativeBridge.ClientOptions,
    private val settings: ProgressListener,
    val listener: CaptureController.ControllerListener,
    channelFactory: ChannelFactory = PathProvider(),
) : CaptureController {

    companion object {
        internal val TAG = "\uD83D\uDD0C else"

        @JvmStatic
        fun contextOf(owner: ServerConnection): Context = owner.context

        // Routes of the helpers (ResultHandler, ContextDoLambda): the context, the tag, the uploader,
        // the listener, and the socket's close reason and bytes.
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
            2 -> (args[0] as ServerConnection).context
            8 -> TAG
            13 -> (args[0] as ServerConnection).onClosing(args[1] as String)
            18 -> (args[0] as ServerConnection).uploader
            23 -> (args[0] as ServerConnection).receive(args[1] as ByteArray)
            24 -> (args[0] as ServerConnection).listener
            else -> null
        }
    }

    // Holds the session token
    private val tokenHandle = NamedHandle(token, options)
    private val socket = channelFactory.createChannel(buildUrl(url), options)

    // Current camera and frame rate
    private val cameraAndFps = TaskSlot()
    internal val uploader = SessionDispatcher(
        options,
        5,
        { reason: String? -> onSocketTimeout(reason) },
        EnvelopeCodec(context),
        AbortCodeFormatter(),
        MessageDispatcher(
            hashMapOf(
                Holder.RecordHolder::class to { result: Holder -> onResult(result as Holder.RecordHolder) },
                Holder.TextHolder::class to { result: Holder -> onAbort(result as Holder.TextHolder) },
                Holder.NumberHolder::class to { result: Holder -> onProgressUpdate(result as Holder.NumberHolder) },
            )
        ),
    )

    // Fires the heartbeat every two seconds while running
    private val heartbeatTimer = ScheduledTimer(2000L, callback = { sendHeartbeat() })

    /**
     * buildUrl reads tokenHandle.name, and socket calls it while the object is being built.
     * tokenHandle must therefore stay declared above socket, or the token is read before it is set.
     */
    private fun buildUrl(url: String): String = "$url/${tokenHandle.name}"

    private fun sendMessage(message: CaptureSession) = send(message, null)

    // Re-arms the two-second timer, so the client's time goes out every two seconds while the
    // socket is open.
    private fun sendHeartbeat() {
        if (!socket.isOpen()) return
        sendMessage(CaptureSession.Timing(UtcClock.nowUtc(), uploader.count))
        heartbeatTimer.startTimer()
    }

    // The final result is in: the heartbeat stops.
    private fun stopHeartbeat() {
        heartbeatTimer.stopTimer()
    }

    fun onClosing(reason: String) {
        IPLog.logWarning(TAG, "Closing: $reason")
    }

    @Synchronized
    override fun sendJson(json: JSONObject) {
        if (!socket.isOpen()) return
        sendMessage(CaptureSession.Payload(json))
    }

    override fun send(message: CaptureSession, callback: ((Holder.ChildHolder) -> Unit)?) {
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
        uploader.fetch(message, socket, settings, callback, ErrorHandler(this))
    }

    fun receive(bytes: ByteArray) {
        uploader.sendData(bytes, ErrorReporter(this))
    }

    fun onAbort(result: Holder.TextHolder) {
        uploader.close()
        failWithServerError(result.text)
    }

    fun onResult(result: Holder.RecordHolder) {
        // The reply arrived, so the pending response timeout is cancelled.
        uploader.close()
        // A user-timeout or not-supported result sends no Ack and never reaches the listener.
        if (TimeoutChecker.isUserTimeoutOrNotSupported(result)) {
            failWithServerError(result.code)
            return
        }
        val info = FeedbackResult(result.passed, result.code, tokenHandle.name)
        // The Ack is sent before the listener hears the result, and the heartbeat stops after
        // that.
        sendMessage(CaptureSession.Timing(UtcClock.nowUtc(), result.sn))
        listener.onStateChanged(info)
        stopHeartbeat()
    }

    fun onProgressUpdate(result: Holder.NumberHolder) {
        // Each progress message restarts the response timeout.
        uploader.open()
        uploader.setLevel(result.number)
        listener.onQuality(progress())
    }

    private fun openChannel() {
        socket.setListener(ResultHandler(this))
        listener.onStarted()
    }

    private fun failWithServerError(message: String) {
        listener.onError(ServerException(context, message))
    }

    private fun encrypt(bytes: ByteArray, isLast: Boolean): ByteArray =
        try {
            uploader.encrypt(bytes, isLast, tokenHandle.name)
        } catch (e: CaptureException) {
            e.printStackTrace()
            // The encryption failure is rethrown as an JalleLorException type so that sendVideo's
            // declared contract holds.
            throw UnexpectedErrorException(context, e)
        }

    override fun setCamera(camera: CameraConfig?, fps: Int) {
        cameraAndFps.assign(camera, fps)
    }

    override fun setLimit(value: Int) {
        uploader.record(value)
    }

    override fun sendLog(entry: LogEntry) {
        if (!socket.isOpen()) return
        sendMessage(CaptureSession.LoggerHolder(entry))
    }

    override fun sendFeedback(score: EventListener.Event) {
        if (!socket.isOpen()) return
        send(CaptureSession.InnerHolder(score), DoHandlerLambda::onDoChanged)
    }

    override fun sendQuality(report: QualityReport) {
        if (!socket.isOpen()) return
        sendMessage(CaptureSession.SettingsHolder(report))
    }

    override fun sendText(text: String?) {
        if (!socket.isOpen()) return
        send(CaptureSession.Label(text), DoUnitLambda::onDoChanged)
    }

    override fun startHeartbeat() {
        // Repeated calls leave the heartbeat running as is, and a closed socket never gets one.
        if (heartbeatTimer.isRunning()) return
        if (!socket.isOpen()) return
        heartbeatTimer.startTimer()
    }

    override fun disconnect(reason: String?) {
        // Teardown and onDisconnected run only while the socket is open, so a second call does
        // nothing.
        if (!socket.isOpen()) return
        heartbeatTimer.stopTimer()
        uploader.close()
        listener.onPaused()
        socket.sendText(reason)
    }

    fun onSocketTimeout(reason: String?) {
        // Timers stop before the error is reported. The error is still reported even if the socket
        // was already closed.
        disconnect(reason)
        IPLog.logWarning(TAG, "Socket timeout")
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
        metadata: CaptureInfo,
        frameType: FrameType,
        isLast: Boolean,
    ) {
        // Unlike the other senders, which drop silently on a closed socket, video fails loudly so
        // the capture can report it.
        if (!socket.isOpen()) throw NetworkException(context, "Cannot send video (socket not connected)")
        PayloadLogger.logPayload(bytes)
        // The frame carries count + 1, and the counter only moves in onSent after send. If
        // encrypt, the stage report or send throws, the count stays where it was. cameraAndFps.camera!!
        // throws unless setCamera was given a non-null camera first.
        val message = CaptureSession.Token(
            tokenHandle.name,
            uploader.videoTimeout,
            cameraAndFps.camera!!,
            cameraAndFps.fps,
            metadata,
            uploader.count + 1,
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
        uploader.addToByteTotal(bytes.size.toLong())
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
        // Each frame's reply counts an ack and updates the progress; the last one also completes.
        send(message, AckHandler(this, isLast))
        uploader.onSent()
    }

    override fun start(params: TokenConfig) {
        if (!socket.isOpen()) return
        PayloadLogger.checkFileAndPath(context.filesDir, params.token)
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
        val clientInfo = JsonValueConverter.createJsonObject(context, tokenHandle.name, params.uiConfig)
        // The heartbeat starts only once the ClientStart reply arrives, not when the message is
        // sent; the reply carries the session config.
        send(CaptureSession.Session(params, clientInfo)) { startHeartbeat(); ContextDoLambda(this).onDoChanged(it) }
    }

    // Starting progress plus the uploaded share of the rest
    fun progress(): Double {
        val initial = uploader.average
        // For example, initial 0.2 and uploadProgress 0.5 give 0.2 + 0.8 × 0.5 = 0.6. An
        // uploadProgress of 1 always yields 1.0.
        return initial + (1.0 - initial) * uploader.uploadProgress
    }

    override fun connect() {
        openChannel()
    }
}
