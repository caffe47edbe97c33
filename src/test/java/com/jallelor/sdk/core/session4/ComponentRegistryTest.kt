package com.jallelor.sdk.core.session4

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaCodecInfo
import android.os.Looper
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.AbstractColorSetting.CropRegion
import com.jallelor.sdk.core.events.AbstractColorSetting.Empty.GpaFlashWithColor
import com.jallelor.sdk.core.events.EventSink
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow.CaptureSession
import com.jallelor.sdk.core.flow.Dispatcher
import com.jallelor.sdk.core.flow2.CharEngine
import com.jallelor.sdk.core.flow2.CollectionController
import com.jallelor.sdk.core.flow2.EngineConfig
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.flow3.CameraSessionHolder
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.stubs.AndroidKeyStoreProvider
import com.jallelor.stubs.LivenessServer
import java.security.Security
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

/**
 * A started session's host (CollectionController) builds its CameraHost, ComponentRegistry, from the
 * server's session config: the engine's output reaches the screen as its updates, and the screen's
 * ready and cancel events reach the session.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentRegistryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var server: LivenessServer? = null

    @Before
    fun device() {
        Security.addProvider(AndroidKeyStoreProvider())
        CameraDevice.addCamera2("1", 0, 2)
        CameraDevice.addCamera1(0, 1, 270)
        shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        CameraDevice.addEncoder("OMX.google.h264.encoder", 480, 640, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
    }

    @After
    fun endCapture() {
        SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.USER))
        server?.shutdown()
        Security.removeProvider("AndroidKeyStore")
    }

    /** Runs the main looper until [get] gives a value (20 s at most). */
    private fun <T> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Starts a session under [kind]; returns it with its host's engine once the screen is launched. */
    private fun started(kind: AssuranceType): Pair<JalleLor.Session, EventSink> {
        val url = LivenessServer(kind, "passed", log = {}).also { server = it }.start()
        val session = JalleLor.createSession(context, url, "token")
        session.start()
        val host = await { (session as SessionImpl).sessionHost as CollectionController? }
        val engine = await { check(!session.state.value.isFinal) { session.state.value.toString() }; CollectionController.eventSink(host) }
        // The screen was launched with the registry's controller.
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() }
        return session to engine
    }

    /**
     * Waits for the screen's update that [match] picks among the controller's commands after [action]. The engine's
     * flows keep nothing for a collector that comes later, and the controller starts collecting on its own thread,
     * so [action] (an engine emission) is repeated until the update is seen.
     */
    private fun CameraSession.awaitUpdate(action: suspend () -> Unit, match: (AbstractColorSetting) -> Boolean) {
        val seen = GlobalScope.async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            commands.first { it is UiUpdate.UpdateUI && it.updates.any(match) }
        }
        await { runBlocking { action() }; seen.takeIf { it.isCompleted } }
    }

    /** The screen's ready is taken without ending the session; its cancel ends it Canceled(USER). */
    private fun readyThenCancel(session: JalleLor.Session, controller: CameraSession) {
        runBlocking { controller.events.emit(Outcome2.Ready) }
        assertFalse(session.state.value.toString(), session.state.value.isFinal)
        runBlocking { controller.events.emit(Outcome2.Cancelled) }
        assertEquals(JalleLor.State.Canceled(JalleLor.Canceler.USER), await { session.state.value.takeIf { it.isFinal } })
    }

    @Test
    fun livenessEngineProgressBlursTheScreenAndItsCancelEndsTheSession() {
        val (session, engine) = started(AssuranceType.LIVENESS)
        val controller = CameraSessionHolder.controller
        assertTrue(engine is CharEngine && controller is Dispatcher)
        controller.awaitUpdate({ (engine as CharEngine).updateProgress(0.75, 0.0) }) { it == CropRegion.BlurLayer(0.25f) }
        readyThenCancel(session, controller)
    }

    @Test
    fun genuinePresenceFlashColourReachesTheScreenAndItsCancelEndsTheSession() {
        val (session, engine) = started(AssuranceType.GENUINE_PRESENCE_ASSURANCE)
        val controller = CameraSessionHolder.controller
        assertTrue(engine is EngineConfig && controller is CaptureSession)
        controller.awaitUpdate({ (engine as EngineConfig).pushBody(EngineConfig.Response2.ResponseBody(0xFF0000FF.toInt(), 0.5f, 1L, false)) }) {
            it == GpaFlashWithColor(0xFF0000FF.toInt(), 0.5f, false)
        }
        readyThenCancel(session, controller)
    }
}
