/*
 * Drives the genuine-presence screen. init starts four collecting coroutines, and request() starts
 * one more per request; they reach the controller's private flows and timer through the companion
 * functions. applyConfig() creates the countdown timer and finish() cancels it and hides the
 * screen; countdownStarted lets each instance start a timer only once.
 */
package com.jallelor.sdk.core.flow

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.CountDownTimer
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.Session
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.state.FacePath
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Screen controller of genuine presence assurance: the engine's prompt configs, flash colours and
 * frames become screen updates; 2 s after the face is first ready the countdown ends in
 * COUNTDOWN_COMPLETE on [sourceFlow], which starts the engine's flashing.
 */
internal class CaptureSession(
    private val sourceFlow: MutableSharedFlow<EventSource.CountdownEvent>,
    private val sinkFlow: SharedFlow<EventSource.Event>,
    private val frameFlow: SharedFlow<EventSource.BitmapPayload>,
    private val zoomFlow: StateFlow<EventSource.CameraConfig?>,
    private val focusFlow: StateFlow<Bitmap?>,
    screenOptions: NativeBridge.FontFile,
    eventCodes: MutableSharedFlow<Int?>,
    surfaceTextures: MutableSharedFlow<SurfaceTexture?>,
    renderer: ResultHandler,
    previewSize: MutableStateFlow<Size?>,
    displayRotation: MutableStateFlow<Int?>,
    deviceOrientation: MutableStateFlow<Orientation?>,
    lockedOrientation: MutableStateFlow<Orientation?>,
    outputSize: StateFlow<Size?>,
    cameraState: StateFlow<CameraInfoProvider?>,
    commands: MutableSharedFlow<UiUpdate>,
    events: MutableSharedFlow<Outcome2>,
    debugText: StateFlow<String?>,
    config: CameraConfig,
    listener: CameraListener,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : CameraSession(
    screenOptions, eventCodes, surfaceTextures, renderer, previewSize, displayRotation, deviceOrientation,
    lockedOrientation, outputSize, cameraState, commands, events, debugText, config, listener, dispatcher
) {

    enum class Stage { GPA_SUPPLEMENTARY_FRAME }

    /** The stage the screen is in, null before any. */
    val stage = MutableStateFlow<Stage?>(null)

    /**
     * Kept so finish() can cancel a running countdown. It is null when no countdown was started,
     * and after finish() or resetCountdown().
     */
    private var countdown: CountDownTimer? = null

    /**
     * Set once and never cleared, so a later READY face, even one after finish(), starts no second
     * timer.
     */
    private var countdownStarted = false

    init {
        launch { FlowCollectLambda(this@CaptureSession)(this) }
        launch { collectFlow(this@CaptureSession) }
        launch { CollectFrames(this@CaptureSession).collectFlow(this) }
        launch { DistinctFlowLambda(this@CaptureSession).collectDistinct(this) }
    }

    /** Carries out one request of the session on this screen. */
    fun request(request: Session.Request2?) {
        // Each request gets its own coroutine, so a slow request does not hold up the next one,
        // and two requests may interleave.
        launch { CaptureSessionJob(request, this@CaptureSession)(this) }
    }

    /**
     * Null bitmaps are dropped, so collectors get nothing until the first real bitmap.
     */
    fun getFramesFlow(): Flow<Bitmap> = focusFlow.filterNotNull()

    fun createFlow(): Flow<EventSource.CameraConfig?> = zoomFlow

    fun eventFlow(): MutableSharedFlow<EventSource.CountdownEvent> = sourceFlow

    fun updateState(state: AbstractColorSetting) = submitCommands(state)

    fun handleBitmap(frame: AbstractColorSetting.Frame) = submitCommands(frame)

    /** Shows the config's prompt and oval; the first ready face starts the countdown (on the main thread). */
    fun applyConfig(guidance: AbstractColorSetting) {
        submitCommands(guidance)
        // The as? cast makes any other setting type count as not ready. Example: READY followed by
        // READY gives one timer; a non-READY path followed by READY starts the timer on the second
        // call.
        if (!countdownStarted && (guidance as? AbstractColorSetting.FaceGuidance)?.path == FacePath.READY) {
            countdownStarted = true
            countdown = CountdownTickHandler(this).start()
        }
    }

    override fun finish() {
        // The timer is cancelled before the screen is hidden, so it cannot tick on after the
        // screen is gone; countdownStarted stays true.
        countdown?.cancel()
        countdown = null
        submitCommands(AbstractColorSetting.Empty.HiddenState)
    }

    companion object {
        fun emit(host: CaptureSession, update: AbstractColorSetting) = host.submitCommands(update)

        fun beginStage(host: CaptureSession, stage: Stage) {
            host.stage.value = stage
        }

        fun finish(host: CaptureSession) = host.finish()

        fun getEventFlow(host: CaptureSession): Flow<EventSource.BitmapPayload> = host.frameFlow

        fun eventFlow(host: CaptureSession): Flow<EventSource.Event> = host.sinkFlow

        fun applyActions(host: CaptureSession, vararg updates: AbstractColorSetting) = host.submitCommands(*updates)

        fun applySettings(host: CaptureSession, updates: Array<AbstractColorSetting>) = host.submitCommands(*updates)

        fun countdownTimer(host: CaptureSession): CountDownTimer? = host.countdown

        fun resetCountdown(host: CaptureSession) {
            // Only forgets the timer: a running timer is not cancelled, and finish() can no longer
            // reach it.
            host.countdown = null
        }
    }
}
