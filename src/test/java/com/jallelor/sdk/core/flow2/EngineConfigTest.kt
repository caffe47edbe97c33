/*
 * These tests drive EngineConfig, the flash-based genuine-presence engine, over SessionFlows. It
 * is given a real FaceCaptureSession, stub camera and result callbacks, and a Clock that records
 * prompts. Each test takes one frame from the shadowed front Camera1 device and sets rotation 90
 * before building the engine. It then scripts faces through ScriptedFaceDetector and emits that
 * frame. Where a check needs a collector, the test starts it with async on Dispatchers.Default and
 * waits for its subscription before the emission it must see. The tests cover the ready prompt
 * followed by the server's flash colours in order, a face lost after READY leaving the engine
 * Idle, and a frame without a bitmap becoming an error.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import com.jallelor.sdk.core.analysis.CameraSource
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.Camera1Controller
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.Clock
import com.jallelor.sdk.core.events.Command
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.face.ScriptedFaceDetector
import com.jallelor.sdk.core.flash.FlashSequence
import com.jallelor.sdk.core.flash.FlashSettings
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.PathProvider
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.returns.EventListener
import com.jallelor.sdk.core.session5.CameraCallbacks
import com.jallelor.sdk.core.session5.LifecycleHandler
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedFaceDetector::class])
class EngineConfigTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * A synchronized list, because the clock appends to it while the test polls it through until.
     */
    private val prompts = Collections.synchronizedList(mutableListOf<EventListener.SensorState>())
    /**
     * Only onUpdate has an effect, so prompts hold every sensor state the engine reports. The
     * countdown is driven by the test through flows.countdownEvents.
     */
    private val clock = object : Clock {
        override fun begin(settings: CaptureSettings, onStateChanged: (EventListener.Event) -> Unit) {}
        override fun onUpdate(state: EventListener.SensorState) { prompts += state }
        override fun stop() {}
        override fun pause() {}
    }
    /**
     * Its lifecycle handler ignores every call and it runs on Dispatchers.Unconfined.
     */
    private val extractor = FeatureExtractor(object : LifecycleHandler {
        override suspend fun swapState(point3D: Point3D?, point3D2: Point3D?) {}
        override fun pause() {}
        override fun resume() {}
        override fun close() {}
    }, Dispatchers.Unconfined)

    // A genuine-presence config as the server sends it: three flash colours, no padding, 180 ms apart.
    private val request = SessionRequest(
        "id", PathProvider(),
        FlashSequence(JSONArray("""[[{"type":"flash","colour":"r"}],[{"type":"flash","colour":"g"}],[{"type":"flash","colour":"b"}]]""")),
        null, "title", CameraSource("s > 0.8", "s < 0.3", "e > 12", "s", "e", "p > 10", "p > 1", "1"),
        AssuranceType.GENUINE_PRESENCE_ASSURANCE, CaptureConfig(CaptureInfo.H264),
        FlashSettings(JSONObject("""{"frs":3500,"fpf":1,"cfc":0,"pfc":0,"afc":0,"lfd":180,"ufd":180}""")),
        LivenessParameters(0.0, 0, 0.0, 0.0, DoubleArray(0), 0.0, 0.0, 0.0, 0, 0, 0.0, 0.0, 0.0, 0.0, false, 0),
        CaptureSettings(false, 0, 0, 0, 0), null, true, true, true, null, true,
    )

    /** A preview frame of the front Camera1 camera (sensor orientation 270). */
    private fun cameraFrame(): Pair<FrameSource, CameraInfoProvider> {
        // Registers the cameras, opens and starts the FRONT camera with a listener, and pushes one
        // 640x480 NV21 buffer through the shadow. The listener must then hold exactly one "frame"
        // event, which is returned with the camera's info provider.
        CameraDevice.addCamera2("1", 0, 2)
        CameraDevice.addCamera1(0, 1, 270)
        val listener = CameraDevice.Listener()
        val camera = CameraDevice.open(CameraConfig.FRONT, listener = listener)
        CameraDevice.start(camera)
        shadowOf(Camera1Controller.dispatch(arrayOf(camera), 7, 0, 0) as Camera).invokePreviewCallback(CameraDevice.nv21(640, 480))
        return listener.all("frame").single() as FrameSource to camera.infoProvider
    }

    /**
     * Polls the condition every 5 ms and fails with a timeout after 20 s.
     */
    private suspend fun until(condition: () -> Boolean) = withTimeout(20_000) { while (!condition()) delay(5) }

    /** The engine as the registry builds it, over the session's flows. */
    private fun engine(flows: SessionFlows, camera: CameraInfoProvider): EngineConfig {
        // The analysis session gets the fixed request, CAMERA2 as its API and a null command, and
        // runs inline.
        val analysis = FaceCaptureSession(context, MutableStateFlow(request), flows.cameraStates, MutableStateFlow(CameraApi.CAMERA2),
            MutableStateFlow<Command?>(null), ScanRecord(null, null, null), Dispatchers.Unconfined)
        return EngineConfig(
            context, camera, request, analysis, extractor, flows.overlayStates, flows.cameraConfig, flows.countdownEvents,
            flows.events, flows.bitmapPayloads, object : CameraCallbacks {
                override fun onCameraChanged(cameraApi: CameraApi) {}
                override suspend fun processPreview(point3D: Point3D?) {}
                // Scale and threshold are both 30f; processPreview and handleResult ignore their
                // input.
                override fun getScale() = 30f
                override fun getSettings(): Point3D? = null
                override fun setPreviewSizes(previewSizes: List<android.util.Size>) {}
            }, object : ResultHandler {
                override suspend fun handleResult(point3D: Point3D?) {}
                override fun getThreshold() = 30f
            }, flows.faceFrames, flows.captureResults, flows.rotationDegrees, flows.results, flows.messages, flows.faceFeatures, flows.readyFlag,
            flows.lastBitmap, clock, flows.overlayBitmap,
        )
    }

    @Test
    fun promptThenTheServersFlashColoursInOrderAndFramesCarryTheirColour() = runBlocking {
        // Adds a light sensor to the shadow SensorManager before any session is built.
        shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        val (frame, camera) = cameraFrame()
        val flows = SessionFlows()
        // The rotation is set before the engine is built; the settings message below must still
        // report orientation 0.
        flows.rotationDegrees.value = 90
        val timeout = 20_000L
        // The camera settings go to the server once the rotation is known.
        val settings = async(Dispatchers.Default) { withTimeout(timeout) { flows.messages.first { it is Message.CameraSettings } } }
        // The engine is built only once the settings collector listens, so the CameraSettings
        // message cannot go out unseen.
        until { flows.messages.subscriptionCount.value > 0 }
        val engine = engine(flows, camera)

        // A ready face: the prompt reaches the screen's flow and the motion capture; the report goes to the server.
        ScriptedFaceDetector.eyes = Triple(320f, 240f, 100f)
        // Once orientation is set, the CameraSettings message must have been sent with orientation
        // 0.
        until { engine.orientation != null }
        assertEquals(0, (settings.await() as Message.CameraSettings).orientation)
        // Collects the next two SendLuxData messages: one from the ready frame and one from the
        // frame taken during flashing.
        val reports = async(Dispatchers.Default) { flows.messages.filter { it is Message.SendLuxData }.take(2).toList() }
        until { flows.messages.subscriptionCount.value > 0 }
        engine.emitFrame(frame)
        // The first non-null camera config must carry the READY path.
        assertEquals(FacePath.READY, withTimeout(timeout) { flows.cameraConfig.first { it != null } }!!.path)
        until { prompts.isNotEmpty() }
        // The first prompt the clock receives must be Ready.
        assertEquals(EventListener.SensorState.Ready, prompts.first())
        assertNotNull(withTimeout(timeout) { flows.lastBitmap.first { it != null } })

        // After the countdown the colours go to the screen in the server's order.
        val flashes = async(Dispatchers.Default) { withTimeout(timeout) { flows.events.take(3).toList() } }
        // The engine's countdownEvents subscription must exist before COUNTDOWN_COMPLETE is
        // emitted, or the completion would reach nobody.
        until { flows.events.subscriptionCount.value > 0 && flows.countdownEvents.subscriptionCount.value > 0 }
        flows.countdownEvents.emit(EventSource.CountdownEvent.COUNTDOWN_COMPLETE)
        // Opaque red, green and blue as ARGB values, converted from Long to Int to match the
        // emitted colours.
        val colours = listOf(0xFFFF0000, 0xFF00FF00, 0xFF0000FF).map { it.toInt() }
        assertEquals(colours, flashes.await().map { it.colour })
        // Progress is the step number over 3: 1/3, 2/3, then 1.
        assertEquals(listOf(1 / 3f, 2 / 3f, 1f), flashes.await().map { it.progress })

        // A frame taken now reports the colour on screen and goes to the video uploader; the first one
        // after the last flash step is the last frame.
        val uploads = async(Dispatchers.Default) { withTimeout(timeout) { flows.faceFrames.take(2).toList() } }
        until { flows.faceFrames.subscriptionCount.value > 0 }
        engine.emitFrame(frame)
        // The ready frame reports an empty label. The frame taken during flashing reports the hex
        // of the last colour: Integer.toHexString of 0xFF0000FF as Int is "ff0000ff".
        val labels = withTimeout(timeout) { reports.await() }.map { (it as Message.SendLuxData).luxData.label }
        assertEquals(listOf("", Integer.toHexString(colours.last())), labels)
        // After three attempts, the next frame is the one that ends the capture, so the uploads
        // read not enabled, then enabled.
        until { engine.attempts.get() == 3 }
        engine.emitFrame(frame)
        assertEquals(listOf(false, true), uploads.await().map { it.enabled })
        // The engine must return to Idle after the last frame.
        until { engine.stateMachine.state == EngineConfig.State.Idle }
    }

    @Test
    fun readyStartsNoFlashingWhenTheFaceIsLostDuringTheWait() = runBlocking {
        val (frame, camera) = cameraFrame()
        val flows = SessionFlows()
        flows.rotationDegrees.value = 90
        val engine = engine(flows, camera)
        until { engine.orientation != null }
        ScriptedFaceDetector.eyes = Triple(320f, 240f, 100f)
        engine.emitFrame(frame)
        // Waits until the session is ready and the engine listens for countdown events, then sends
        // READY.
        until { engine.getSession()?.isReady() == true && flows.countdownEvents.subscriptionCount.value > 0 }
        flows.countdownEvents.emit(EventSource.CountdownEvent.READY)
        delay(300)
        // After 300 ms the face is removed; a frame with no face must make the session not ready.
        ScriptedFaceDetector.eyes = null
        engine.emitFrame(frame)
        until { engine.getSession()?.isReady() == false }
        // Even after 3500 ms more, the engine must still be Idle, so no flashing started.
        delay(3500)
        assertEquals(EngineConfig.State.Idle, engine.stateMachine.state)
    }

    @Test
    fun aFrameWithoutABitmapIsReportedAsAnError() = runBlocking {
        val (_, camera) = cameraFrame()
        val flows = SessionFlows()
        flows.rotationDegrees.value = 90
        val engine = engine(flows, camera)
        until { engine.orientation != null }
        val error = async(Dispatchers.Default) { withTimeout(20_000) { flows.results.first() } }
        until { flows.results.subscriptionCount.value > 0 }
        // A frame whose bitmaps are null and whose bytes are empty must become a Result.Error with
        // this message.
        engine.emitFrame(object : FrameSource {
            override fun getTimestamp() = 0L
            override fun getBitmap(mode: Int) = null
            override fun getFrameBytes(mode: Int) = ByteArray(0)
            override fun getPreviewBitmap() = null
        })
        assertEquals("Bitmap can not be null", (error.await() as Result.Error).exception.message)
    }
}
