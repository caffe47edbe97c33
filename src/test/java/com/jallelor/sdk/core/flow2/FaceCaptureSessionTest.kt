/*
 * This test checks how FaceCaptureSession responds as its inputs arrive. With no config and no
 * camera API it analyses nothing. Once CAMERA1 and the request are set, a face makes it request an
 * exposure lock through the states flow, and it returns no analysis until the lock is confirmed by
 * a command. After that it reports READY. Losing the face yields NO_FACE and unlocks the exposure.
 * The FeatureExtractor's lifecycle handler records each call by name, so the order of pause,
 * resume, close and swap can be checked.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import com.jallelor.sdk.core.analysis.CameraSource
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.Command
import com.jallelor.sdk.core.face.ScriptedFaceDetector
import com.jallelor.sdk.core.flash.FlashSequence
import com.jallelor.sdk.core.flash.FlashSettings
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.PathProvider
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.session5.LifecycleHandler
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedFaceDetector::class])
class FaceCaptureSessionTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
    /**
     * Call names in the order the lifecycle handler receives them.
     */
    private val calls = mutableListOf<String>()
    private val extractor = FeatureExtractor(object : LifecycleHandler {
        override suspend fun swapState(point3D: Point3D?, point3D2: Point3D?) { calls += "swap" }
        override fun pause() { calls += "pause" }
        override fun resume() { calls += "resume" }
        override fun close() { calls += "close" }
    }, Dispatchers.Unconfined)

    // su: the Camera1 gate stops once the face has been analysed for more than 0.2 s
    private val request = SessionRequest(
        "id", PathProvider(), FlashSequence(""), null, "title",
        CameraSource("s > 0.8", "s < 0.3", "e > 12", "s", "e", "p > 0.2", "p > 1", "1"),
        AssuranceType.GENUINE_PRESENCE_ASSURANCE, CaptureConfig(CaptureInfo.H264), FlashSettings(null),
        LivenessParameters(0.0, 0, 0.0, 0.0, DoubleArray(0), 0.0, 0.0, 0.0, 0, 0, 0.0, 0.0, 0.0, 0.0, false, 0),
        CaptureSettings(false, 0, 0, 0, 0), null, true, true, true, null, true,
    )

    /**
     * Scripts a face at (320, 240), the centre of the 640x480 frame, with the given eye distance,
     * or no face for null. It then extracts features from the same frame, blocking until done.
     */
    private fun face(eyeDistance: Float?) = runBlocking {
        ScriptedFaceDetector.eyes = eyeDistance?.let { Triple(320f, 240f, it) }
        extractor.extractFeature(frame)
    }

    @Test
    fun cameraAndRequestBuildTheAnalyzerThatCommandsAndItsGateDrive() {
        shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        val config = MutableStateFlow<SessionRequest?>(null)
        val api = MutableStateFlow<CameraApi?>(null)
        // The states flow replays up to 4 values so the test can read the lock requests. The
        // commands flow has no replay, so tryEmit only reaches the session if it is already
        // collecting.
        val states = MutableSharedFlow<CameraState>(replay = 4)
        val commands = MutableSharedFlow<Command?>(extraBufferCapacity = 4)
        val session = FaceCaptureSession(context, config, states, api, commands, ScanRecord(null, null, null), Dispatchers.Unconfined)
        // With neither API nor request set, a face yields no analysis.
        assertNull(session.analyzeFace(frame, face(100f)))
        api.value = CameraApi.CAMERA1
        config.value = request

        // A face opens the Camera1 gate: the exposure is locked before frames are analysed.
        assertNull(session.analyzeFace(frame, face(100f)))
        assertEquals(CameraState.ExposureLocked(true), states.replayCache.single())
        // Confirming the lock through the commands flow is what lets the next frame be analysed.
        commands.tryEmit(Command.ExposureLockChanged(true))
        assertEquals(FacePath.READY, session.analyzeFace(frame, face(100f))!!.status)
        // Losing the face closes the gate and unlocks the exposure.
        assertEquals(FacePath.NO_FACE, session.analyzeFace(frame, face(null))!!.status)
        assertEquals(CameraState.ExposureLocked(false), states.replayCache.last())
        // Only the first four and the last two recorded calls are compared; entries in between are
        // not checked.
        assertEquals(listOf("pause", "resume", "close", "swap", "resume", "swap"), calls.take(4) + calls.takeLast(2))
    }
}
