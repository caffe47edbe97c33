/*
 * Drives the capture Activity that the SDK starts for a screen controller, using the shared
 * SessionFlows in place of a camera and engine. liveness and genuinePresence each build a
 * controller from the same flows, start capture on the session, and return the screen options.
 * launch starts the screen as the host does, then builds the Activity named in the recorded
 * intent. The tests push values into the flows and use idleUntil to run the main looper until the
 * screen reacts. They check colours, prompts, vibration, the back key, the permission failure and
 * closing. endCapture stops the controller and publishes a final Canceled state.
 */
package com.jallelor.sdk.core.flow3

import android.Manifest
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.jallelor.sdk.R
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.core.animation2.AnimatedLayout
import com.jallelor.sdk.core.animation2.RecordingCanvas
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow.CaptureSession
import com.jallelor.sdk.core.flow.Dispatcher
import com.jallelor.sdk.core.flow2.SessionFlows
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.textfilter.FooterPanel
import com.jallelor.sdk.core.utils.Point3D
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The screen that the SDK starts over its screen controller: options, prompts, back key, permission, UI states. */
@RunWith(RobolectricTestRunner::class)
class CaptureActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One set of flows is shared by the controller and the test, so the test can play the engine,
     * the camera and the state machine.
     */
    private val flows = SessionFlows()
    private val renderer = object : ResultHandler {
        override suspend fun handleResult(point3D: Point3D) {}
        // A ResultHandler that ignores every result and reports a threshold of 0.
        override fun getThreshold() = 0f
    }
    private lateinit var controller: CameraSession

    @After
    fun endCapture() {
        controller.stop()
        // Publishes a final Canceled(USER) state on the shared SessionManager, so the capture
        // started by capturing ends.
        SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.USER))
    }

    /** Starts capturing [session]; returns its screen options. */
    private fun capturing(session: JalleLor.Session) =
        (session as SessionImpl).nativeBridge().screen.also { runBlocking { SessionManager.startCapture(app, session) {} } }

    private fun liveness(session: JalleLor.Session) = Dispatcher(flows.captureSignals.asSharedFlow(),
        flows.captureEvents.asSharedFlow(), flows.captureMode.asStateFlow(), flows.qualityState, capturing(session),
        flows.frameCounter, flows.surfaceTextures, renderer, flows.previewSize, flows.rotationDegrees, flows.deviceOrientation,
        flows.sensorOrientation, flows.currentSize.asStateFlow(), flows.cameraInfo.asStateFlow(), flows.uiUpdates,
        flows.secondaryOutcomes, flows.debugText.asStateFlow(), SessionManager, CameraListener(true))

    private fun genuinePresence(session: JalleLor.Session) = CaptureSession(flows.countdownEvents,
        flows.events.asSharedFlow(), flows.bitmapPayloads.asSharedFlow(), flows.cameraConfig.asStateFlow(),
        flows.overlayBitmap.asStateFlow(), capturing(session), flows.frameCounter, flows.surfaceTextures, renderer,
        flows.previewSize, flows.rotationDegrees, flows.deviceOrientation, flows.sensorOrientation,
        flows.currentSize.asStateFlow(), flows.cameraInfo.asStateFlow(), flows.uiUpdates, flows.secondaryOutcomes,
        flows.debugText.asStateFlow(), SessionManager, CameraListener(true, true, true))

    /** Launches the screen the way the host does and builds the Activity that it started. */
    private fun launch(screenController: CameraSession): ActivityController<CaptureActivity> {
        // The controller is stored before launching, so endCapture can stop it even if launch
        // fails.
        controller = screenController
        OrientationLauncher(app, controller.screenOptions.orientation, controller).launch()
        // Robolectric records the started intent instead of showing the screen, and the Activity
        // is built from that record.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<CaptureActivity>
        // setup takes the Activity through create, start and resume. Idling the main looper then
        // runs the work those steps posted.
        return Robolectric.buildActivity(screen, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun nextEvent() =
        GlobalScope.async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { flows.secondaryOutcomes.first { it != Outcome2.Idle } }

    /** Runs the main looper until [done] holds (20 s at most). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000L
        // Advances the looper in 10 ms steps. If the deadline passes, the final assertTrue fails
        // instead of the loop spinning forever.
        while (!done() && System.nanoTime() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertTrue(done())
    }

    @Test
    fun livenessScreenShowsTheOptionsAndPromptsAndTheBackKeyCancels() {
        // With camera permission granted, the first test gets as far as prompts. The second test
        // leaves it out and gets a permission failure.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val session = JalleLor.createSession(app, "https://server", "token", JalleLor.Options().apply {
            orientation = JalleLor.Orientation.LANDSCAPE
            title = "Face check"
            titleTextColor = Color.RED
            headerBackgroundColor = Color.BLUE
            logo = JalleLor.Options.Icon.ResourceIcon(R.drawable.ic_arrow_back)
            closeButton = JalleLor.Options.CloseButton(colorTint = Color.CYAN)
            promptTextColor = Color.GREEN
            promptBackgroundColor = Color.YELLOW
            surroundColor = Color.MAGENTA
            livenessAssurance = JalleLor.Options.LivenessAssurance(ovalStrokeColor = Color.DKGRAY)
            enableScreenshots = true
        })
        val screen = launch(liveness(session))
        val activity = screen.get()
        assertTrue(activity is LandscapeProvider)
        // Showing the screen moves the session's UI state to Started.
        assertEquals(JalleLor.UIState.Started, session.uiState.value)

        fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
        val title = view<TextView>(R.id.jallelor__titleTextView)
        assertEquals("Face check", title.text.toString())
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(Color.BLUE, (view<View>(R.id.jallelor_header_container).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, view<View>(R.id.jallelor__logoImageView).visibility)
        val close = view<ImageView>(R.id.jallelor__closeButtonImageView)
        // The close button's colorTint is applied as an SRC_ATOP colour filter.
        assertEquals(PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP), close.colorFilter)
        val prompt = view<TextView>(R.id.jallelor__promptTextView)
        assertEquals(Color.GREEN, prompt.currentTextColor)
        val promptBackground = prompt.background as GradientDrawable
        assertEquals(Color.YELLOW, promptBackground.color!!.defaultColor)
        // The prompt background is a rounded GradientDrawable filled with promptBackgroundColor.
        assertTrue(promptBackground.cornerRadius > 0)
        val oval = view<AnimatedLayout>(R.id.jallelor__hovalView)
        // ovalStrokeColor ends up as the oval's centerPaint colour.
        assertEquals(Color.DKGRAY, oval.centerPaint.color)
        oval.beginAnimation()
        // Drawing on a RecordingCanvas after beginAnimation records a rect in surroundColor, which
        // is the area around the oval.
        assertTrue(RecordingCanvas().also { oval.draw(it) }.calls.contains("rect" to Color.MAGENTA))
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)

        // The preview hands its camera texture to the controller (its GL thread's first call, made here).
        val texture = GlobalScope.async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { flows.surfaceTextures.first() }
        // The GL arguments are null because only the texture hand-off is exercised here.
        view<FooterPanel>(R.id.jallelor__rendererView).renderer.onSurfaceCreated(null, null)
        idleUntil { texture.isCompleted }

        // The prompt follows the face.
        flows.captureMode.value = Emission.CaptureMode(FacePath.TOO_FAR)
        // Each capture mode the flow carries selects its own prompt text.
        idleUntil { prompt.text.toString() == "Move closer." }
        flows.captureMode.value = Emission.CaptureMode(FacePath.NO_FACE)
        idleUntil { prompt.text.toString() == "Put your face in the oval." }

        // The liveness result: the device vibrates.
        flows.captureSignals.tryEmit(Emission.ClassForEvent.BoolSignal(true))
        // A true BoolSignal makes the screen vibrate, seen as a non-zero vibration time on the
        // shadow Vibrator.
        idleUntil { shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds > 0 }

        val event = nextEvent()
        activity.onBackPressedDispatcher.onBackPressed()
        // Back is turned into a Cancelled outcome and finishes the Activity. withTimeout stops the
        // test from hanging if no outcome comes.
        assertEquals(Outcome2.Cancelled, runBlocking { withTimeout(20000) { event.await() } })
        assertTrue(activity.isFinishing)
        screen.destroy()
        // Destroying the Activity moves the session's UI state to Ended.
        assertEquals(JalleLor.UIState.Ended, session.uiState.value)
    }

    @Test
    fun genuinePresenceScreenFailsWithoutThePermissionAndShowsTheOvalAndFlash() {
        val session = JalleLor.createSession(app, "https://server", "token", JalleLor.Options().apply {
            // The two colours are used for the oval when ready (GREEN) and when not ready (RED),
            // as checked below.
            genuinePresenceAssurance = JalleLor.Options.GenuinePresenceAssurance(Color.GREEN, Color.RED)
        })
        // Subscribed before launch, because the permission failure can be emitted while the
        // Activity is being set up.
        val event = nextEvent()
        val activity = launch(genuinePresence(session)).get()
        assertTrue(activity is PlainOrientationProvider)
        // Screenshots were not enabled, so FLAG_SECURE is set.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        val failure = runBlocking { withTimeout(20000) { event.await() } } as Outcome2.Failure
        assertTrue(failure.exception is CameraPermissionException)

        // The oval turns from not ready to ready.
        val oval = activity.findViewById<AnimatedLayout>(R.id.jallelor__hovalView)!!
        // Before any camera config arrives, the oval shows the not-ready colour.
        assertEquals(Color.RED, oval.centerPaint.color)
        flows.cameraConfig.value = EventSource.CameraConfig(FacePath.READY)
        idleUntil { oval.centerPaint.color == Color.GREEN }
        // A flash colours the screen around the oval.
        idleUntil { flows.events.subscriptionCount.value > 0 }
        flows.events.tryEmit(EventSource.Event(Color.CYAN, 0.5f, false))
        oval.beginAnimation()
        idleUntil { RecordingCanvas().also { oval.draw(it) }.calls.contains("rect" to Color.CYAN) }
        // The session's end closes the screen.
        flows.uiUpdates.tryEmit(UiUpdate.Hidden)
        idleUntil { activity.isFinishing }
    }
}
