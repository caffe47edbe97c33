package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.api.exception.FaceDetectorException
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.session.Canceler
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.imports.MotionLogger
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.nativebridge.CaptureController
import com.jallelor.sdk.core.nativebridge.CaptureControllerFactory
import com.jallelor.sdk.core.nativebridge.SessionFactory
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class SessionManager(
    private val context: Context,
    serverURL: String,
    token: String,
    cameraControllerFactory: NativeBridge.ClientOptions,
    private val resultFlowInternal: SharedFlow<Message>,
    private val eventsFlow: MutableSharedFlow<Value2>,
    private val progressFlowInternal: Flow<Int?>,
    private val progressListener: ProgressListener,
    private val sessionFactory: CaptureControllerFactory = SessionFactory(),
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseCoroutineScope(dispatcher) {

    /**
     * Nullable so that null can mark a stop. DROP_OLDEST means tryEmit never fails: once 36
     * messages are waiting, the oldest is lost.
     */
    internal val resultEvents = MutableSharedFlow<Message?>(replay = 0, extraBufferCapacity = BUFFER_CAPACITY, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private var mediaSession: MotionLogger? = null

    internal var lastError: JalleLorException? = null

    init {
        // Both message collectors subscribe before the constructor returns, so no message sent
        // after it is lost (the flows replay nothing). The messages are passed on in the sender's
        // thread, so one sent before release() (the cancel reason) is queued before its stop.
        launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { collectResults() }

        // The launched coroutine's own scope is passed in for the collector's log tag; a null
        // message stops the whole session manager.
        launch(start = CoroutineStart.UNDISPATCHED) { collectEvents(this) }

        launch { collectProgress() }
    }

    /**
     * Must be initialized before controller below, because it is passed to createController.
     */
    private val sessionEventListener = object : CaptureController.ControllerListener {

        // The ClientStart ack's session config: it picks the message logger and goes to the
        // state graph.
        override fun onFailure(sessionInfo: SessionRequest) {
            applySessionInfo(sessionInfo, true)
            emitStreamerEvent(Value2.CharValue(sessionInfo))
        }

        // The socket is open.
        override fun onCancelled() {
            emitStreamerEvent(Value2.Unset)
        }

        override fun onQuality(progress: Double) {
            emitStreamerEvent(Value2.DoubleValue(progress))
        }

        // The last frame is acked.
        override fun onCompleted() {
            emitStreamerEvent(Value2.Absent)
        }

        // The server's verdict.
        override fun onStateChanged(result: FeedbackResult) {
            emitStreamerEvent(Value2.ObjectValue(result))
        }

        // The error is recorded and the controller closed with its reason before the error event
        // is emitted.
        override fun onError(error: JalleLorException) {
            lastError = error
            cameraController.disconnect(errorReason(error))
            emitStreamerEvent(Value2.ErrorValue(error))
        }

        // Connecting, disconnected: the state graph has no event for them.
        override fun onStarted() {}

        override fun onPaused() {}

        override fun onResumed() {}
    }

    val cameraController: CaptureController = sessionFactory.createController(context, serverURL, token, cameraControllerFactory, progressListener, sessionEventListener)

    // A null result tells the collector in collectEvents to stop the session manager.
    fun release() {
        resultEvents.tryEmit(null)
    }

    override fun handleCoroutineException(coroutineContext: CoroutineContext, throwable: Throwable) {
        eventsFlow.tryEmit(Value2.ErrorValue(UnexpectedErrorException(context, throwable)))
        super.handleCoroutineException(coroutineContext, throwable)
    }

    private suspend fun collectResults() {
        resultFlowInternal.collect(EmitForwarder(this))
    }

    private suspend fun collectEvents(scope: CoroutineScope) {
        resultEvents.collect(StreamActionCollector(scope, this))
    }

    private suspend fun collectProgress() {
        progressFlowInternal.collect(IntegerCollector(this))
    }

    override fun doStop() {
        // Launched so that doStop returns without waiting for the stop.
        launch { CaptureController.CaptureControllerHelper.stopSession(cameraController) }
    }

    private fun applySessionInfo(sessionInfo: SessionRequest, enabled: Boolean) {
        // Each call replaces the previous logger. Until the first call, messages are not logged and
        // logs are not forwarded.
        mediaSession = if (sessionInfo.assuranceType == AssuranceType.GENUINE_PRESENCE_ASSURANCE) MotionLogger.PoseLogger else MotionLogger.LinearAccelLogger
    }

    internal fun emitResultValue(message: Message?) {
        if (message != null) {
            mediaSession?.getLogs(message)?.forEach(LogLambda(this))
        }
    }

    internal fun emitStreamerEvent(event: Value2) {
        // The tryEmit result is ignored, so the event is lost if the flow can't take it without
        // suspending.
        eventsFlow.tryEmit(event)
    }

    // Logs are only forwarded once the session settings allow it.
    internal fun logEntry(logEntry: LogEntry) {
        if (mediaSession?.isActive() == true) {
            cameraController.sendLog(logEntry)
        }
    }

    internal companion object {
        const val BUFFER_CAPACITY = 36

        /**
         * The when has no else branch, so a new Canceler value must be mapped here.
         */
        fun cancelReason(canceler: Canceler): String = when (canceler) {
            Canceler.INTEGRATION -> "canceled_integration"
            Canceler.USER -> "canceled_user"
        }

        /**
         * The first matching type wins. Any other exception is reported as error_client.
         */
        fun errorReason(exception: JalleLorException): String = when (exception) {
            is CameraException -> "error_camera"
            is CameraPermissionException -> "error_camera_permission_denied"
            is FaceDetectorException -> "error_face_detector"
            is NetworkException -> "error_network"
            else -> "error_client"
        }
    }
}
