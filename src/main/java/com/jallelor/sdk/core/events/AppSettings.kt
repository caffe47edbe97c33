/*
 * Declares the flows through which the parts of one session exchange values, plus reset(). The
 * MutableStateFlow members keep only their latest value, which a new collector gets at once. The
 * MutableSharedFlow members carry one-off events. Each part holds the same instance, so whatever
 * one part emits, the others collect.
 */
package com.jallelor.sdk.core.events

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.codec.CodecSelector
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.flow2.AssuranceState
import com.jallelor.sdk.core.flow2.FaceFrame
import com.jallelor.sdk.core.flow2.SensorSample
import com.jallelor.sdk.core.gate.SessionRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The flows that the parts of a session share (flow2.SessionFlows): the state machine, the camera,
 * the engines and the screen emit into them and read them back.
 */
internal interface AppSettings {
    /**
     * For the nullable state members, null means the value is not known yet, so readers skip it or
     * wait for a real value, as the screen controllers do with filterNotNull on a
     * StateFlow<Bitmap?>.
     */
    val sessionRequest: MutableStateFlow<SessionRequest?>
    val cameraInfo: MutableStateFlow<CameraInfoProvider?>
    val currentSize: MutableStateFlow<Size?>
    /**
     * This is a shared flow of Int? rather than a state flow, so an equal count emitted twice
     * reaches collectors twice instead of being merged.
     */
    val frameCounter: MutableSharedFlow<Int?>
    val videoCodec: MutableStateFlow<CodecSelector?>
    val debugText: MutableStateFlow<String?>
    val cameraApi: MutableStateFlow<CameraApi?>
    val deviceOrientation: MutableStateFlow<Orientation?>
    val rotationDegrees: MutableStateFlow<Int?>
    val sensorOrientation: MutableStateFlow<Orientation?>
    val cameraConfig: MutableStateFlow<EventSource.CameraConfig?>
    val captureMode: MutableStateFlow<Emission.CaptureMode?>
    val previewSize: MutableStateFlow<Size?>
    val qualityState: MutableStateFlow<CropRect?>
    val errorMessage: MutableStateFlow<String?>
    val lastBitmap: MutableStateFlow<Bitmap?>
    val retryCount: MutableStateFlow<Int?>
    /**
     * These four state members are non-null, so they always hold a value that readers can use
     * without a null check.
     */
    val tokenText: MutableStateFlow<String>
    val timeoutMillis: MutableStateFlow<Long>
    /**
     * An empty set in AssuranceState means the device offers none of the sensor types.
     */
    val sensorTypes: MutableStateFlow<AssuranceState>
    val overlayBitmap: MutableStateFlow<Bitmap?>
    val readyFlag: MutableStateFlow<Boolean?>
    val folded: MutableStateFlow<Boolean>
    val surfaceTextures: MutableSharedFlow<SurfaceTexture?>
    val messageEvents: MutableSharedFlow<String>
    val faceFeatures: MutableSharedFlow<FaceFeature?>
    val sensorSamples: MutableSharedFlow<SensorSample>
    val overlayStates: MutableSharedFlow<OverlayState>
    val outcomes: MutableSharedFlow<Outcome>
    val encodedFrames: MutableSharedFlow<EncodedFrame>
    val messages: MutableSharedFlow<Message>
    val valueEvents: MutableSharedFlow<Value2>
    val cameraStates: MutableSharedFlow<CameraState>
    val captureResults: MutableSharedFlow<CaptureResult2>
    val frameSources: MutableSharedFlow<FrameSource>
    val commands: MutableSharedFlow<Command>
    val results: MutableSharedFlow<Result>
    val countdownEvents: MutableSharedFlow<EventSource.CountdownEvent>
    val bitmapPayloads: MutableSharedFlow<EventSource.BitmapPayload>
    val events: MutableSharedFlow<EventSource.Event>
    val captureEvents: MutableSharedFlow<Emission>
    val captureSignals: MutableSharedFlow<Emission.ClassForEvent>
    val faceFrames: MutableSharedFlow<FaceFrame>
    val uiUpdates: MutableSharedFlow<UiUpdate>
    val secondaryOutcomes: MutableSharedFlow<Outcome2>

    fun reset()
}
