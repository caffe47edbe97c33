package com.jallelor.sdk.core.flow3

import android.Manifest
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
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
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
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

/** The screen that the SDK starts: its options, back key, permission check and UI states. */
@RunWith(RobolectricTestRunner::class)
class CaptureActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endCapture() = SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.USER))

    /** The screen's controller over a capturing session's screen options. */
    private fun controllerOf(session: JalleLor.Session): CameraSession {
        runBlocking { SessionManager.startCapture(app, session) {} }
        val renderer = object : ResultHandler {
            override suspend fun handleResult(point3D: Point3D?) {}
            override fun getThreshold() = 0f
        }
        return object : CameraSession(
            (session as SessionImpl).nativeBridge().fontFile, MutableSharedFlow(), MutableSharedFlow(extraBufferCapacity = 1),
            renderer, MutableStateFlow(null), MutableStateFlow(null), MutableStateFlow(null), MutableStateFlow(null),
            MutableStateFlow(null), MutableStateFlow(null), MutableSharedFlow(replay = 6), MutableSharedFlow(extraBufferCapacity = 3),
            MutableStateFlow(null), SessionManager, CameraListener(), Dispatchers.Default,
        ) {}
    }

    /** Launches the screen the way the host does and builds the Activity that it started. */
    private fun launch(controller: CameraSession): ActivityController<CaptureActivity> {
        OrientationLauncher(app, controller.nativeHandle.orientation, controller).launch()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<CaptureActivity>
        return Robolectric.buildActivity(screen, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun nextEvent(controller: CameraSession) =
        GlobalScope.async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { controller.events.first { it != Outcome2.Idle } }

    @Test
    fun screenShowsTheOptionsAndTheBackKeyCancels() {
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
            enableScreenshots = true
        })
        val controller = controllerOf(session)
        val screen = launch(controller)
        val activity = screen.get()
        assertTrue(activity is LandscapeProvider)
        assertEquals(JalleLor.UIState.Started, session.uiState.value)

        fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
        val title = view<TextView>(R.id.jallelor__titleTextView)
        assertEquals("Face check", title.text.toString())
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(Color.BLUE, (view<View>(R.id.jallelor_header_container).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, view<View>(R.id.jallelor__logoImageView).visibility)
        val close = view<ImageView>(R.id.jallelor__closeButtonImageView)
        assertEquals(PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP), close.colorFilter)
        val prompt = view<TextView>(R.id.jallelor__promptTextView)
        assertEquals(Color.GREEN, prompt.currentTextColor)
        val promptBackground = prompt.background as GradientDrawable
        assertEquals(Color.YELLOW, promptBackground.color!!.defaultColor)
        assertTrue(promptBackground.cornerRadius > 0)
        val oval = view<AnimatedLayout>(R.id.jallelor__hovalView)
        oval.beginAnimation()
        assertTrue(RecordingCanvas().also { oval.draw(it) }.calls.contains("rect" to Color.MAGENTA))
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)

        val event = nextEvent(controller)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Outcome2.Cancelled, runBlocking { withTimeout(20000) { event.await() } })
        assertTrue(activity.isFinishing)
        screen.destroy()
        assertEquals(JalleLor.UIState.Ended, session.uiState.value)
    }

    @Test
    fun withoutTheCameraPermissionTheScreenFails() {
        val controller = controllerOf(JalleLor.createSession(app, "https://server", "token"))
        val event = nextEvent(controller)
        val activity = launch(controller).get()
        assertTrue(activity is PlainOrientationProvider)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        val failure = runBlocking { withTimeout(20000) { event.await() } } as Outcome2.Failure
        assertTrue(failure.exception is CameraPermissionException)
    }
}
