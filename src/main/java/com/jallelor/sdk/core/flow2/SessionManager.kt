package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.api.exception.FaceDetectorException
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.session.Canceler
import com.jallelor.sdk.core.events.CoreFlowSessionManager
import com.jallelor.sdk.core.events.Events
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.flow2.Settings2
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.nativebridge.CaptureController
import com.jallelor.sdk.core.nativebridge.DefaultSessionFactory
import com.jallelor.sdk.core.nativebridge.SessionFactory
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.session.SessionInfo
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class SessionManager(
    private val context: Context,
    serverURL: String,
    token: String,
    cameraControllerFactory: Camera.CameraControllerFactory,
    private val resultFlowInternal: SharedFlow<Message>,
    private val eventsFlow: MutableSharedFlow<Events>,
    private val progressFlowInternal: StateFlow<Int>,
    private val progressListener: ProgressListener,
    private val sessionFactory: SessionFactory = DefaultSessionFactory(),
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseCoroutineScope(dispatcher), CoreFlowSessionManager {

    /**
     * Nullable so that null can mark a stop. DROP_OLDEST means tryEmit never fails: once 36
     * messages are waiting, the oldest is lost.
     */
    private val resultEvents = MutableSharedFlow<Message?>(replay = 0, extraBufferCapacity = BUFFER_CAPACITY, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private var mediaSession: Settings2? = null

    private var lastError: JalleLorException? = null

    init {
        launch { collectResults() }

        // The launched coroutine's own scope is passed in, so a null cancels only this collector,
        // not the other two.
        launch { collectEvents(this) }

        launch { collectProgress() }
    }

    /**
     * Must be initialized before controller below, because it is passed to createController.
     */
    private val sessionEventListener = object : CaptureController.SessionEventListener {

        override fun onSessionInfo(sessionInfo: SessionInfo) {
            applySessionInfo(sessionInfo, true)
        }

        override fun onMessage(mess: Message) {
            resultEvents.tryEmit(mess)
        }

        // The error is recorded and the controller closed with its reason before the error event
        // is emitted.
        override fun onError(error: JalleLorException) {
            lastError = error
            controller.close(errorReason(error))
            emitStreamerEvent(Events.Error(error))
        }

        override fun onCancelled(canceler: Canceler) {
            controller.close(cancelReason(canceler))
        }

        override fun onLog(entry: LogEntry) {
            logEntry(entry)
        }
    }

    val controller: CaptureController = sessionFactory.createController(context, serverURL, token, cameraControllerFactory, progressListener, sessionEventListener)

    // A null result tells the collector in collectEvents to stop.
    override fun release() {
        resultEvents.tryEmit(null)
    }

    override fun handleCoroutineException(coroutineContext: CoroutineContext, throwable: Throwable) {
        eventsFlow.tryEmit(Events.Error(UnexpectedErrorException(context, throwable)))
        super.handleCoroutineException(coroutineContext, throwable)
    }

    private suspend fun collectResults() {
        resultFlowInternal.collect { message -> emitResultValue(message) }
    }

    private suspend fun collectEvents(scope: CoroutineScope) {
        resultEvents.collect { message ->
            if (message == null) scope.cancel() else emitResultValue(message)
        }
    }

    private suspend fun collectProgress() {
        progressFlowInternal.collect { progress -> emitStreamerEvent(Events.Progress(progress)) }
    }

    override fun doStop() {
        // Launched so that doStop returns without waiting for the stop.
        launch { controller.stop() }
    }

    private fun applySessionInfo(sessionInfo: SessionInfo, enabled: Boolean) {
        // Each call replaces the previous settings. Until the first call, messages are dropped and
        // logs are not forwarded.
        mediaSession = Settings2.create(sessionInfo.options)
    }

    private fun emitResultValue(message: Message?) {
        if (message != null) {
            mediaSession?.process(message) { entry: LogEntry -> logEntry(entry) }
        }
    }

    private fun emitStreamerEvent(event: Events) {
        // The tryEmit result is ignored, so the event is lost if the flow can't take it without
        // suspending.
        eventsFlow.tryEmit(event)
    }

    // Logs are only forwarded once the session settings allow it.
    private fun logEntry(logEntry: LogEntry) {
        if (mediaSession?.isLoggingEnabled() == true) {
            controller.sendLog(logEntry)
        }
    }

    private companion object {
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
