/*
 * Drives the liveness screen. init starts four collecting coroutines, which reach the controller's
 * flows and submitCommands through the companion functions and the public accessors. stage gates
 * the face guidance: once setStage() has run, updateFacePath() stops changing the prompt and oval,
 * so the ending state stays on screen.
 */
package com.jallelor.sdk.core.flow

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.CropRect
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.returns.toPrompt
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.state.FacePath
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Screen controller of liveness assurance: the engine's signals become haptics, debug rects and
 * the finish stage, its progress the preview's blur, its capture mode the prompt and oval, and its
 * crop the preview's crop area.
 */
internal class Dispatcher(
    private val commandFlow: SharedFlow<Emission.ClassForEvent>,
    private val eventFlow: SharedFlow<Emission>,
    private val stateFlow: StateFlow<Emission.CaptureMode?>,
    private val sessionFlow: MutableStateFlow<CropRect?>,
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

    enum class Stage { LIVENESS_FINISH }

    /** The stage the screen is in, null before any. */
    val stage = MutableStateFlow<Stage?>(null)

    /**
     * The four collectors run concurrently in this scope.
     */
    init {
        launch { SignalCollectLambda(this@Dispatcher)(this) }
        launch { CollectFlowLambda(this@Dispatcher)(this) }
        launch { CropCollectLambda(this@Dispatcher).startCollection(this) }
        launch { StateCollectLambda(this@Dispatcher)(this) }
    }

    fun createFlow(): Flow<Emission.ClassForEvent> = commandFlow

    /**
     * Only Location emissions pass and every other Emission subtype is dropped, so progress
     * collectors see only guidance points.
     */
    fun progressFlow(): Flow<Emission.Location> = eventFlow.filterIsInstance()

    /**
     * The base class's mutable flows are handed out typed as Flow, so collectors cannot emit into
     * them through these accessors.
     */
    fun previewSizeFlow(): Flow<Size?> = previewSize

    fun rotationFlow(): Flow<Int?> = displayRotation

    fun asFlow(): Flow<Emission.CaptureMode?> = stateFlow

    fun applyBlur(blur: AbstractColorSetting.CropRegion.BlurLayer) = submitCommands(blur)

    /** Shows the prompt and oval of the capture mode (called on the main thread). */
    suspend fun subscribeCoroutine(mode: Emission.CaptureMode) = coroutineScope { SubscribeCoroutine(this@Dispatcher, mode)(this) }

    companion object {
        /**
         * The mutable crop flow is handed out as a Flow, so its collector can read it but not
         * write it through this accessor.
         */
        fun dispatcher(host: Dispatcher): Flow<CropRect?> = host.sessionFlow

        fun publish(host: Dispatcher, updates: Array<out AbstractColorSetting>) = host.submitCommands(*updates)

        fun dispatch(host: Dispatcher, update: AbstractColorSetting) = host.submitCommands(update)

        /** Once finished, the guidance no longer changes the prompt or oval. */
        fun setStage(host: Dispatcher, stage: Stage) {
            // The stage is set before END_FACE_PATH is shown, so any updateFacePath() call after
            // this skips its update and cannot replace the ending oval.
            host.stage.value = stage
            // The ending path carries a null prompt, unlike the paths from updateFacePath(), which
            // get toPrompt().
            host.submitCommands(AbstractColorSetting.FaceGuidance(FacePath.END_FACE_PATH, null))
        }

        fun updateFacePath(host: Dispatcher, path: FacePath) {
            // Example: a READY path while stage is null shows READY with its prompt, but after
            // setStage(LIVENESS_FINISH) the same call does nothing. Only LIVENESS_FINISH blocks
            // the update, so a null stage lets it through.
            if (host.stage.value != Stage.LIVENESS_FINISH) host.submitCommands(AbstractColorSetting.FaceGuidance(path, toPrompt(path)))
        }
    }
}
