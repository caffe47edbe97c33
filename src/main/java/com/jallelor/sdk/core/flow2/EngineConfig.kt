package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.events.BitmapProcessor
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.Clock
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.IntConfig
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.OverlayState
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.flash.FlashColour
import com.jallelor.sdk.core.flash.FlashController
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.returns.toPrompt
import com.jallelor.sdk.core.session5.CameraCallbacks
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.state.SessionState
import com.tinder.StateMachine
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The genuine-presence engine: each camera frame is analysed for the prompt and the quality
 * report; once the countdown ends the server's flash colours go to the screen one by one, and
 * the frames taken meanwhile report the colour on screen.
 */
internal class EngineConfig(
    internal val context: Context,
    camera: CameraInfoProvider,
    private val options: SessionRequest,
    private val analyzer: IntConfig,
    bitmapProcessor: BitmapProcessor,
    private val exposureFlow: MutableSharedFlow<OverlayState>,
    private val zoomFlow: MutableStateFlow<EventSource.CameraConfig?>,
    internal val sourceFlow: SharedFlow<EventSource.CountdownEvent>,
    private val sinkFlow: MutableSharedFlow<EventSource.Event>,
    private val frameFlow: MutableSharedFlow<EventSource.BitmapPayload>,
    private val fontConfig: CameraCallbacks,
    private val modelConfig: ResultHandler,
    private val frameSource: MutableSharedFlow<FaceFrame>,
    private val whiteBalanceFlow: MutableSharedFlow<CaptureResult2>,
    rotationDegrees: StateFlow<Int?>,
    bufferFlow: MutableSharedFlow<Result>,
    pauseFlow: MutableSharedFlow<Message>,
    torchFlow: MutableSharedFlow<FaceFeature?>,
    private val flashFlow: MutableStateFlow<Boolean?>,
    sizeFlow: MutableStateFlow<Bitmap?>,
    internal val clock: Clock,
    private val focusFlow: MutableStateFlow<Bitmap?>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : FrameProcessor(
    context, camera, options, bitmapProcessor, rotationDegrees, bufferFlow, pauseFlow, torchFlow, sizeFlow, dispatcher
) {

    /** Where the capture stands: [Idle] before the flashing, [StateData] while the colours are shown. */
    sealed class State {
        object Idle : State()
        object StateData : State()
    }

    sealed class Event {
        /** The flashing is to start; [kind] is the countdown event that asked for it. */
        data class EventStart(val kind: EventSource.CountdownEvent) : Event()
        data class EventData(val frameSource: FrameSource) : Event()
        object EventKind : Event()
    }

    object Response2 {
        /** One flash colour as shown: its colour, the share of the sequence shown, its time, whether it is in the last fifth. */
        data class ResponseBody(val colour: Int, val progress: Float, val timestampMs: Long, val isFinal: Boolean) : Event()
    }

    /** The step a transition asks for (see [step]). */
    sealed class Effect {
        data class Capture(val frameSource: FrameSource) : Effect()
        data class Pause(val frameSource: FrameSource) : Effect()
        data class Resume(val event: EventSource.CountdownEvent) : Effect()
        data class Fetch(val body: Response2.ResponseBody) : Effect()
        object NotifyResult : Effect()
    }

    // Steps run one at a time on their own thread, in the order of the transitions.
    private val stepDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    internal val attempts = AtomicInteger()

    internal val flow: MutableSharedFlow<Message> = pauseFlow

    /** The latest analysis, null before the first analysed frame. */
    internal var sessionState: SessionState? = null

    internal val session = options.session

    // The colour on screen while flashing, null before the first flash.
    private var colour: Int? = null

    // Whether the sequence's last colour has gone to the screen.
    private var lastShown = false

    internal lateinit var flashController: FlashController

    // The two frame rates the flash interval is fitted to: the camera's (its callbacks' scale) and
    // the screen's (the renderer's threshold), read when the interval is set.
    private val startValue = object { val value get() = fontConfig.getScale() }
    private val endValue = object { val value get() = modelConfig.getThreshold() }

    internal val stateMachine: StateMachine<State, Event, Effect> = StateMachine.create {
        initialState(State.Idle)
        state(StateMachine.Matcher.any(State.Idle::class.java)) {
            on(StateMachine.Matcher.any(Event.EventData::class.java)) { dontTransition(Effect.Pause(it.frameSource)) }
            on(StateMachine.Matcher.any(Event.EventStart::class.java)) { transitionTo(State.StateData, Effect.Resume(it.kind)) }
        }
        state(StateMachine.Matcher.any(State.StateData::class.java), StateBuilderAction(this@EngineConfig))
        onTransition(TransitionHandler(this, this@EngineConfig))
    }

    init {
        launch { CollectFlowCoroutine(this@EngineConfig, options).collectEvents(this) }
    }

    fun getSession(): SessionState? = sessionState

    fun newContext(): CoroutineContext = stepDispatcher

    override suspend fun emitFrame(frame: FrameSource) {
        stateMachine.transition(Event.EventData(frame))
    }

    /** The countdown has ended (or the person tapped): the flashing starts. */
    fun onStateChanged(kind: EventSource.CountdownEvent) {
        stateMachine.transition(Event.EventStart(kind))
    }

    /** The face is still ready after the wait that follows READY: the flashing starts. */
    fun finishEmit() = onStateChanged(EventSource.CountdownEvent.READY)

    override suspend fun onFrameReady(frame: FrameSource, bitmap: Bitmap, faceFeature: FaceFeature?) {
        val state = analyzer.analyzeFace(bitmap, faceFeature) ?: return
        sessionState = state
        // The prompt goes to the screen and to the motion capture.
        zoomFlow.value = EventSource.CameraConfig(state.status)
        toPrompt(state.status)?.let { clock.onUpdate(it) }
        // The quality report names the colour on screen when the frame was taken.
        StateEmitter(this, QualityReport(state.codec, frame.timestamp, colour?.let { Integer.toHexString(it) } ?: "", analyzer.getBrightness())).emitState()
    }

    /** A frame before the flashing: analysed for the prompt; the first one becomes the thumbnail. */
    suspend fun pushResponse(frame: FrameSource) {
        processFrameAsync(frame)
        checkFrame(frame, THUMBNAIL_FRAME)
    }

    /**
     * A frame while the colours are shown: analysed, its report carrying the colour, and streamed to the
     * video uploader. The first frame after the last colour and the last flash step ends the flashing
     * (back to Idle) and is the last one; frames whose step runs after that go no further.
     */
    suspend fun pushFrame(frame: FrameSource) {
        processFrameAsync(frame)
        if (stateMachine.state != State.StateData) return
        if (lastShown && attempts.get() >= flashController.step) stateMachine.transition(Event.EventKind)
        val last = stateMachine.state == State.Idle
        exposureFlow.emit(OverlayState.DetectionResult(frame, false, 0))
        frameSource.emit(FaceFrame(frame, RectF(), last, 0, 0, 0))
    }

    /** Starts the server's flash sequence with its settings. */
    fun pushEvent(event: EventSource.CountdownEvent) {
        lastShown = false
        attempts.set(0)
        flashController = FlashController(options.flashSequence, options.flashSettings, FlashCallbacks(this))
        flashController.startFlashing(startValue.value, endValue.value)
    }

    /** One flash colour: it goes to the screen, and the frames from now on carry it. */
    suspend fun pushBody(body: Response2.ResponseBody) {
        colour = body.colour
        if (body.progress >= 1f) lastShown = true
        sinkFlow.emit(EventSource.Event(body.colour, body.progress, body.isFinal))
    }

    /** The flashing is over: the controller stops and the engine waits for the next start. */
    fun awaitNext() {
        flashController.stop()
    }

    override fun doStop() {
        if (::flashController.isInitialized) flashController.stop()
        clock.stop()
        super.doStop()
        stepDispatcher.close()
    }

    class FlashCallbacks(private val engine: EngineConfig) : FlashController.FlashListener {
        override fun onFlashStep() {
            engine.attempts.incrementAndGet()
        }

        override fun onFrame(frameIndex: Int, colour: FlashColour?, timestampMs: Int) {
            // On the step thread, so the colours reach the screen in the order they are shown.
            engine.launch(engine.newContext()) {
                // colour must be non-null; a null throws inside the launched coroutine, not in the
                // caller.
                val colourInt = ContextCompat.getColor(
                    engine.context,
                    colour!!.colourRes
                )
                // Share of the sequence shown so far, counting the current frame
                val progress = (frameIndex + 1).toFloat() /
                        engine.flashController.frameCount.toFloat()
                // Interval is refreshed before each frame's transition.
                engine.flashController.updateInterval(
                    engine.startValue.value,
                    engine.endValue.value
                )
                // The final flag is true for the last fifth of frames: with frameCount 10, only
                // frames 8 and 9.
                engine.stateMachine.transition(
                    Response2.ResponseBody(
                        colourInt,
                        progress,
                        timestampMs.toLong(),
                        frameIndex >= engine.flashController.frameCount * .8
                    )
                )
            }
        }
    }

    companion object {
        // The frame whose preview becomes the thumbnail.
        private const val THUMBNAIL_FRAME = 1
    }
}
