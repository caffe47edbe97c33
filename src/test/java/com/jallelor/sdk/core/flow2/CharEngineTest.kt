/*
 * This test runs CharEngine end to end under the ScriptedFaceDetector shadow, which reports
 * whatever face the test scripts into it. The test sets the session flows to a portrait 1280x720
 * preview and collects captureEvents, faceFrames and results inline. It builds the engine and
 * waits until its guidance controller exists. Then it feeds one 720x1280 frame again and again
 * with scripted faces, checking the face path each pair of frames yields, then the final crop, the
 * progress range, the last face frame and the thumbnail. Last, switching the sensor orientation to
 * landscape must produce a single InvalidOptionsException error.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.api.exception.InvalidOptionsException
import com.jallelor.sdk.core.analysis.CameraSource
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.events.SensorSource
import com.jallelor.sdk.core.events2.EventTracker
import com.jallelor.sdk.core.face.ScriptedFaceDetector
import com.jallelor.sdk.core.flash.FlashSequence
import com.jallelor.sdk.core.flash.FlashSettings
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.PathProvider
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.state.FacePath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedFaceDetector::class])
class CharEngineTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * Fixed front camera readings: ISO 0 and exposure 4f.
     */
    private val camera = object : CameraInfoProvider {
        override fun readConfig() = CameraConfig.FRONT
        override fun readIso() = 0
        override fun readExposure() = 4f
    }
    /**
     * The same bitmap serves as the frame's bitmap for every mode and as its preview, so
     * lastBitmap can be compared with it directly.
     */
    private val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
    private val frame = object : FrameSource {
        override fun getTimestamp() = 0L
        override fun getBitmap(mode: Int) = bitmap
        override fun getFrameBytes(mode: Int): ByteArray? = null
        override fun getPreviewBitmap() = bitmap
    }

    // 4 steps; the guidance of FaceGuidanceControllerTest
    private val request = SessionRequest(
        "id", PathProvider(), FlashSequence(""), null, "title",
        CameraSource("0", "0", "0", "s", "e", "p > 1", "p > 1", "1"),
        AssuranceType.LIVENESS, CaptureConfig(CaptureInfo.H264), FlashSettings(null),
        LivenessParameters(0.1, 4, 0.05, 1.2, LivenessParameters.defaultWeights, 1.0, 0.1, 0.5, 5, 3, 0.0, 1.5, 0.7, 1.0, false, 0),
        CaptureSettings(false, 0, 0, 0, 0), null, true, true, true, null, true,
    )

    @Test
    fun aGuidedFaceMovesTheOvalToItsEndAndAFaceFrameReachesTheUploader() = runBlocking {
        // Preview and orientations must be set before the engine is built, since its constructor
        // receives these flows.
        val flows = SessionFlows()
        flows.rotationDegrees.value = 0
        flows.previewSize.value = Size(1280, 720)
        flows.deviceOrientation.value = Orientation.PORTRAIT
        flows.sensorOrientation.value = Orientation.PORTRAIT
        // the preview view's size, as the capture screen gives it
        flows.currentSize.value = Size(720, 1280)
        // Collectors on Dispatchers.Unconfined run inline, so each emission is already in these
        // lists when the engine's emit returns.
        val seen = CoroutineScope(Dispatchers.Unconfined)
        val progress = mutableListOf<Double>()
        val faceFrames = mutableListOf<FaceFrame>()
        val results = mutableListOf<Result>()
        // Every captureEvents value is cast to Emission.Location and its x recorded as progress;
        // any other kind would throw in this collector.
        seen.launch { flows.captureEvents.collect { progress += (it as Emission.Location).x } }
        seen.launch { flows.faceFrames.collect { faceFrames += it } }
        seen.launch { flows.results.collect { results += it } }
        // The arguments ComponentRegistry passes, from the session's flows and telemetry components
        val components = EventTracker.create(context).getConfig()
        // The sensor source's stop does nothing; the sampler writes to the session's
        // sensorSamples, with a timestamp flow that starts at 0.
        val sampler = SensorSampler(object : SensorSource { override fun stop() {} }, flows.sensorSamples, MutableStateFlow(0L))
        // FrameProcessor2 shares flows.faceFrames with the engine, so the frames it classifies
        // reach the same flow the test collects.
        val engine = CharEngine(context, camera, request, FeatureExtractor(components.lifecycleHandler), flows.qualityState,
            flows.frameCounter, flows.previewSize, flows.captureMode, flows.captureSignals, flows.captureEvents,
            flows.currentSize, flows.faceFrames, flows.deviceOrientation, flows.rotationDegrees, flows.sensorOrientation,
            flows.results, flows.messages, flows.overlayStates, flows.captureResults, flows.faceFeatures, flows.lastBitmap,
            sampler, FrameProcessor2(flows.faceFrames, components.startable), Dispatchers.Unconfined)
        // The controller appears asynchronously; this polls every 10 ms for up to 20 s. Afterwards
        // the frame counter must be 4, the step count of the request.
        withTimeout(20_000) { while (engine.faceGuidanceController == null) delay(10) }
        assertEquals(4, (flows.frameCounter as MutableStateFlow).value)

        // A frame without a face first, so the detector's smoothing starts again from this face
        suspend fun face(eyes: Float, x: Float = 360f, y: Float = 640f): FacePath? {
            // Each call first sends a frame with no face and then one with a face at (x, y) with
            // the given eye distance. It returns the captureMode's facePath after the second
            // frame. The defaults 360 and 640 are the centre of the 720x1280 bitmap.
            ScriptedFaceDetector.eyes = null
            engine.emitFrame(frame)
            ScriptedFaceDetector.eyes = Triple(x, y, eyes)
            engine.emitFrame(frame)
            return flows.captureMode.value?.facePath
        }
        // far and centred, far, off centre, near, a little far, at the goal
        assertEquals(listOf(FacePath.FACE_PATH, FacePath.TOO_FAR, FacePath.FACE_PATH, FacePath.TOO_CLOSE, FacePath.TOO_FAR,
            FacePath.END_FACE_PATH), listOf(face(90f), face(90f), face(90f, x = 560f), face(137.5f, y = 624f),
            face(133.3f, y = 600f), face(135f, y = 624f)))
        // The crop is 324 pixels square around the default centre: 360 ± 162 gives 198..522 and
        // 640 ± 162 gives 478..802.
        assertEquals(Rect(198, 478, 522, 802), flows.qualityState.value!!.cropRect)
        // Progress must start at exactly 0.0 and end at exactly 1.0, since the delta is 0.
        assertEquals(0.0, progress.first(), 0.0)
        assertEquals(1.0, progress.last(), 0.0)
        // The face frame sent last must be enabled.
        assertTrue(faceFrames.last().enabled)
        // the first frame's preview is the thumbnail
        assertEquals(bitmap, flows.lastBitmap.value)

        // Changing the sensor orientation while the engine runs must end in a result; the test
        // waits up to 20 s for it.
        flows.sensorOrientation.value = Orientation.LANDSCAPE
        withTimeout(20_000) { while (results.isEmpty()) delay(10) }
        assertTrue((results.single() as Result.Error).exception is InvalidOptionsException)
        // The collectors are cancelled before the engine stops.
        seen.cancel()
        engine.stop()
    }
}
