/*
 * Runs a whole session from JalleLor.createSession against a local LivenessServer, on a simulated
 * device. device registers cameras, an H.264 encoder that passes frames through, and a key store
 * provider. ScriptedFaceDetector and FeedingCamera are installed as shadows. runUntil plays the
 * device: it builds whatever screen the SDK starts, gives it a preview texture, feeds camera
 * frames and advances the main looper. It repeats this until a condition holds. Face detection is
 * controlled by setting ScriptedFaceDetector.eyes. The tests cover the prompts, the back key, and
 * ending in error without camera permission.
 */
package com.jallelor.sdk.core.flow3

import android.Manifest
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import com.jallelor.example.FeedingCamera
import com.jallelor.sdk.R
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.face.ScriptedFaceDetector
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.textfilter.FooterPanel
import com.jallelor.stubs.AndroidKeyStoreProvider
import com.jallelor.stubs.LivenessServer
import java.security.Security
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec

/** A session against the stand-in server opens the SDK's screen, which an app's device builds and shows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedFaceDetector::class, FeedingCamera::class])
class CaptureScreenSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LivenessServer(AssuranceType.LIVENESS, "passed") {}
    private var screen: ActivityController<CaptureActivity>? = null
    /**
     * A single 640×480 NV21 frame is built lazily and copied for each preview callback.
     */
    private val frame by lazy { CameraDevice.nv21(640, 480) }

    @Before
    fun device() {
        // A key store provider is added to the JVM's security providers before the session starts.
        Security.addProvider(AndroidKeyStoreProvider())
        CameraDevice.addCamera2("1", 0, 2)
        CameraDevice.addCamera1(0, 1, 270)
        // With eyes set to null the detector reports no face, so the session begins at the no-face
        // prompt.
        ScriptedFaceDetector.eyes = null
        // The device's H.264 encoder: it passes each frame through as its "encoded" frame.
        CameraDevice.addEncoder("OMX.google.h264.encoder", 480, 640, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        // 640 × 480 × 3 / 2 = 460800 bytes, which is one YUV 4:2:0 frame. The input and output
        // buffers each hold exactly one frame, which the encoder copies through unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(640 * 480 * 3 / 2, 640 * 480 * 3 / 2) { input, output -> output.put(input) })
    }

    @After
    fun stop() {
        SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.USER))
        // Clears the opened camera so the next test's runUntil does not feed a camera left over
        // from this one.
        FeedingCamera.opened = null
        server.shutdown()
    }

    /** Runs the device until [done] (20 s at most): builds the screen the SDK starts, hands it its preview texture, feeds the camera. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000L
        while (!done() && System.nanoTime() < end) {
            // nextStartedActivity returns each recorded start only once, so a screen is built once
            // for each start.
            shadowOf(app).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<CaptureActivity>, intent).setup()
                // Stands in for the GL thread's first call, so the preview texture reaches the
                // session.
                screen!!.get().findViewById<FooterPanel>(R.id.jallelor__rendererView)!!.renderer.onSurfaceCreated(null, null)
            }
            // A fresh copy is passed each time, so the shared frame itself is never handed out.
            FeedingCamera.opened?.let { shadowOf(it).invokePreviewCallback(frame.copyOf()) }
            // Each pass advances 66 ms of looper time, which is about 15 frames per second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66))
        }
        assertTrue(done())
    }

    /**
     * Returns null until the screen has been built.
     */
    private fun prompt() = screen?.get()?.findViewById<TextView>(R.id.jallelor__promptTextView)?.text?.toString()

    @Test
    fun theScreenFollowsTheFaceAndTheBackKeyCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val session = JalleLor.createSession(app, server.start(), "token", JalleLor.Options().apply { title = "Face check" })
        session.start()
        runUntil { prompt() == "Put your face in the oval." }
        val activity = screen!!.get()
        assertEquals("Face check", activity.findViewById<TextView>(R.id.jallelor__titleTextView)!!.text.toString())
        // Screenshots were not enabled in the options, so FLAG_SECURE is set.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals(JalleLor.UIState.Started, session.uiState.value)

        // A face: the no-face prompt gives way while the face follows its path.
        ScriptedFaceDetector.eyes = Triple(320f, 200f, 60f)
        runUntil { prompt() != "Put your face in the oval." }

        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { session.state.value.isFinal }
        // The back key ends the session in Canceled(USER).
        assertEquals(JalleLor.State.Canceled(JalleLor.Canceler.USER), session.state.value)
        // Only after pause, stop and destroy does the UI state reach Ended.
        screen!!.pause().stop().destroy()
        assertEquals(JalleLor.UIState.Ended, session.uiState.value)
    }

    @Test
    fun withoutTheCameraPermissionTheSessionEndsInError() {
        val session = JalleLor.createSession(app, server.start(), "token")
        session.start()
        runUntil { session.state.value.isFinal }
        // Permission was never granted, so the session ends in an Error carrying
        // CameraPermissionException.
        assertTrue((session.state.value as JalleLor.State.Error).exception is CameraPermissionException)
        // Passes when no screen was built or the built screen is finishing, because a null screen
        // also gives a value that is not false.
        runUntil { screen?.get()?.isFinishing != false }
    }
}
