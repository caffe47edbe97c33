/*
 * Turns camera frames into oriented bitmaps, extracts a face feature from each one, publishes it,
 * and passes the frame to a subclass hook. The init block starts collecting non-null status values
 * with OrientationCollector. processFrameAsync returns null while orientation is null. Features go
 * to faceFeatureFlow, and failures go to errorFlow as Result.Error. checkFrame advances a counter
 * and starts FrameCaptureLoop when the counter matches the given number and frameGate requires it.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.BitmapProcessor
import com.jallelor.sdk.core.events.EventSink
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.timing.MarkTimer
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.BitmapUtils
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * FrameProcessor is an abstract base that turns camera frames into face features.
 * It is an extension of [BaseCoroutineScope]
 */
internal abstract class FrameProcessor(
    private val context: Context,
    internal val camera: CameraInfoProvider,
    private val frameGate: SessionRequest,
    private val bitmapProcessor: BitmapProcessor,
    private val statusFlow: StateFlow<Int?>,
    private val errorFlow: MutableSharedFlow<Result>,
    internal val eventFlow: MutableSharedFlow<Message>,
    private val faceFeatureFlow: MutableSharedFlow<FaceFeature?>,
    val bitmapFlow: MutableStateFlow<Bitmap?>,
    dispatcher: CoroutineDispatcher
) : EventSink, BaseCoroutineScope(dispatcher) {

    internal val frameBuffer = MarkTimer()

    /**
     * Counts checkFrame calls; it starts at 0, so the first call compares against 1.
     */
    private var sequenceNumber = 0
    /**
     * While this is null, processFrameAsync drops every frame by returning null.
     */
    var orientation: Orientation? = null

    /**
     * Collecting a StateFlow never completes, so this coroutine lives until the scope is
     * cancelled.
     */
    init {
        launch {
            statusFlow.filterNotNull().collect(OrientationCollector(this@FrameProcessor))
        }
    }

    /**
     * emit may suspend until errorFlow can accept the value.
     */
    internal suspend fun handleError(e: JalleLorException) {
        errorFlow.emit(Result.Error(e))
    }

    /**
     * Called once per successfully oriented bitmap; faceFeature may be null.
     */
    protected abstract suspend fun onFrameReady(frame: FrameSource, bitmap: Bitmap, faceFeature: FaceFeature?)

    protected suspend fun processFrameAsync(frame: FrameSource): ProcessedFrame? {
        val currentOrientation = orientation ?: return null
        // orientBitmap can yield null, which is reported as an error below.
        val b = BitmapUtils.orientBitmap(frame.getBitmap(bitmapOptions()), currentOrientation)

        return if (b == null) {
            handleError(UnexpectedErrorException(context, "Bitmap can not be null"))
            null
        } else {
            val faceFeature = bitmapProcessor.extractFeature(b)
            // Publishing in its own coroutine means onFrameReady does not wait for the emit, so
            // their order is not fixed.
            launch { publishFaceFeature(this, faceFeature) }
            // Errors from the subclass are reported, the frame is still returned
            try {
                onFrameReady(frame, b, faceFeature)
            } catch (e: JalleLorException) {
                e.printStackTrace()
                handleError(e)
            }
            // The bounds span the oriented bitmap, e.g. a 480x640 bitmap gives Rect(0, 0, 480,
            // 640).
            ProcessedFrame(faceFeature, Rect(0, 0, b.width, b.height))
        }
    }

    protected fun checkFrame(frame: FrameSource, sequenceNumber: Int) {
        // The increment runs on every call, even when the gate is not required, because it is
        // evaluated before &&.
        if (++this.sequenceNumber == sequenceNumber && frameGate.isRequired) {
            launch(block = FrameCaptureLoop(this@FrameProcessor, frame, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    private suspend fun publishFaceFeature(scope: CoroutineScope, feature: FaceFeature?) {
        // Tag and message are built but not used.
        scope.logTag()
        "FACE ${feature ?: "not found"}"
        // null is emitted when no face was found.
        faceFeatureFlow.emit(feature)
    }

    // The frame is read at full resolution: every pixel of the luma plane is sampled.
    private fun bitmapOptions() = 1

    data class ProcessedFrame(val faceFeature: FaceFeature?, val bitmapBoundsRect: Rect)

    override fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        /**
         * tryEmit does not suspend; if errorFlow cannot take the value it is dropped.
         */
        errorFlow.tryEmit(Result.Error(UnexpectedErrorException(this.context, throwable)))
        super.handleCoroutineException(context, throwable)
    }
}
