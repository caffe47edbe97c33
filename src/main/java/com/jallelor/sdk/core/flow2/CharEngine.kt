package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.crypto.FaceGuidanceController
import com.jallelor.sdk.core.events.BitmapProcessor
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.CropRect
import com.jallelor.sdk.core.events.DebugOverlayRects
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.OverlayState
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.events.SamplingControl
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.identity.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The liveness engine (the flow2 pieces call it CameraPresenter): each frame goes through a
 * [FaceGuidanceController] built for the preview size and orientation, which moves the face into
 * the oval; the crop, the oval's progress and the prompts go to the screen, the face frames to the
 * uploader through [analyzerOf].
 */
internal class CharEngine(
    private val context: Context,
    camera: CameraInfoProvider,
    private val options: SessionRequest,
    bitmapProcessor: BitmapProcessor,
    private val cropFlow: MutableSharedFlow<CropRect?>,
    val initResultFlow: MutableSharedFlow<Int?>,
    private val previewSize: StateFlow<Size?>,
    private val captureMode: MutableStateFlow<Emission.CaptureMode?>,
    val boolFlow: MutableSharedFlow<Emission.ClassForEvent>,
    val emissionFlow: MutableSharedFlow<Emission>,
    private val viewSize: StateFlow<Size?>,
    private val classifierSource: SharedFlow<FaceFrame>,
    private val deviceOrientation: StateFlow<Orientation?>,
    rotationDegrees: StateFlow<Int?>,
    private val sensorOrientation: StateFlow<Orientation?>,
    bufferFlow: MutableSharedFlow<Result>,
    pauseFlow: MutableSharedFlow<Message>,
    val detectionFlow: MutableSharedFlow<OverlayState>,
    val meteringFlow: MutableSharedFlow<CaptureResult2>,
    torchFlow: MutableSharedFlow<FaceFeature?>,
    sizeFlow: MutableStateFlow<Bitmap?>,
    sensorSampling: SamplingControl,
    val analyzerOf: FrameProcessor2,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : FrameProcessor(context, camera, options, bitmapProcessor, rotationDegrees, bufferFlow, pauseFlow, torchFlow, sizeFlow, dispatcher) {

    /** The size of the preview view the oval is drawn in; while the screen gives none, the display is used. */
    var forcedFaceOvalSize: Size? = null
        private set

    val session = Session(context)

    val faceRenderer = FaceFrameHandler(this, options)

    /** Rebuilt for each (preview size, orientation). */
    @Volatile
    var faceGuidanceController: FaceGuidanceController? = null

    /** The debug rectangles go to the screen as a signal. */
    val frameFlow = FlowCollector<DebugOverlayRects> { boolFlow.emit(Emission.ClassForEvent.RectSignal(it)) }

    init {
        // The motion sensors are sampled in windows of the update interval, as many as a frame selection holds.
        val parameters = options.livenessParameters
        sensorSampling.startSampling((parameters.getLocoUpdateIntervalAsFloat() * 1000).toLong(), parameters.getFrameSelectionWindow())
        launch { collectCameraConfig() }
        launch { viewSize.collect(SizeCollector(this@CharEngine)) }
        launch { OrientationGuard(sensorOrientation, this@CharEngine).startCollection() }
        launch { classifierSource.collect(StateFlowCollector(this@CharEngine)) }
    }

    override suspend fun emitFrame(frame: FrameSource) {
        processFrameAsync(frame)
        checkFrame(frame, THUMBNAIL_FRAME)
    }

    override suspend fun onFrameReady(frame: FrameSource, bitmap: Bitmap, faceFeature: FaceFeature?) {
        val path = faceGuidanceController?.processFrame(frame, bitmap, faceFeature, Rect(0, 0, bitmap.width, bitmap.height))
        if (path != null) captureMode.value = Emission.CaptureMode(path)
    }

    suspend fun collectCameraConfig() =
        combine(previewSize.filterNotNull(), deviceOrientation.filterNotNull(), SizeOrientationCombiner::combine)
            .collect(ConfigCollector(this, camera, options))

    fun requireContext() = context

    fun updateSize(size: Size?) {
        forcedFaceOvalSize = size
    }

    fun fitArea(): Size = forcedFaceOvalSize ?: context.resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }

    suspend fun updateFaceRect(displayRect: Rect, faceRect: RectF) = DetectJob(this, displayRect, faceRect).collectRects()

    suspend fun updateRects(exp: Rect?, holeRect: Rect?, displayRect: Rect?, bitmapFr: Rect?) =
        RectJob(this, exp, holeRect, displayRect, bitmapFr)(this)

    suspend fun updateProgress(progress: Double, offset: Double) = PointJob(this, progress, offset).runEmission(this)

    companion object {
        // The frame whose preview becomes the thumbnail.
        private const val THUMBNAIL_FRAME = 1

        @JvmStatic
        fun errorCode(owner: CharEngine) = owner.context

        @JvmStatic
        fun stateFlow(owner: CharEngine) = owner.cropFlow

        @JvmStatic
        fun sharedFlow(owner: CharEngine) = owner.boolFlow

        @JvmStatic
        fun currentFrame(owner: CharEngine) = owner.session
    }
}
