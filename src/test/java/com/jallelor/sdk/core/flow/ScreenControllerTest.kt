/*
 * Tests the two screen controllers, Dispatcher and CaptureSession, in isolation. Each test writes
 * engine output into a shared SessionFlows, collects the UpdateUI batches from uiUpdates into a
 * queue on a Default-dispatcher scope, and reads the updates back one at a time with next(), which
 * advances Robolectric's main looper by hand. Each expected update is checked in the order the
 * controller emits it, so every test is a sequence of input, then update. After each test the
 * controller is stopped and the collecting scope cancelled.
 */
package com.jallelor.sdk.core.flow

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.util.Size
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.AbstractColorSetting.Action
import com.jallelor.sdk.core.events.AbstractColorSetting.CropRegion
import com.jallelor.sdk.core.events.AbstractColorSetting.FaceGuidance
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.CropRect
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.feedback.CaptureFeedback.EventType
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.flow2.SessionFlows
import com.jallelor.sdk.core.returns.EventListener.SensorState
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.utils.Point3D
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screen controllers on their own: engine output in the session flows → the screen's updates. */
@RunWith(RobolectricTestRunner::class)
class ScreenControllerTest {

    /**
     * One SessionFlows per test: the controller reads its inputs from it and writes screen updates
     * to its uiUpdates.
     */
    private val flows = SessionFlows()
    private val updates = LinkedBlockingQueue<AbstractColorSetting>()
    /**
     * Collection runs on Default threads, so updates reach the queue while the test thread drives
     * the main looper.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private lateinit var controller: CameraSession

    private val options = NativeBridge.FontFile(Orientation.PORTRAIT, "", 0, 0, 0, 0, 0, 0, true, null, null,
        0, 0, false, false, 0, 0, 0, 0)
    /**
     * A renderer that ignores results and has a threshold of 0.
     */
    private val renderer = object : ResultHandler {
        override suspend fun handleResult(point3D: Point3D) {}
        override fun getThreshold() = 0f
    }
    /**
     * Published SDK states are dropped.
     */
    private val bus = object : CameraConfig { override fun publishState(state: JalleLor.State) {} }

    private fun start(build: () -> CameraSession) {
        // Only UpdateUI batches are kept, each of their updates queued in order; other UiUpdate
        // kinds are ignored.
        scope.launch { flows.uiUpdates.collect { (it as? UiUpdate.UpdateUI)?.updates?.let(updates::addAll) } }
        controller = build()
    }

    @After
    fun stop() {
        controller.stop()
        scope.cancel()
    }

    /** Runs the main looper until the screen gets its next update (20 s at most). */
    private fun next(): AbstractColorSetting {
        // Each round idles the main looper by 10 ms of virtual time, then waits up to 5 ms of real
        // time for an update, until 20 s of real time have passed.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            updates.poll(5, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no screen update")
    }

    /**
     * Waits for the controller to subscribe before the test emits, so a value sent with tryEmit
     * has a collector to reach.
     */
    private fun <T> subscribed(flow: MutableSharedFlow<T>): MutableSharedFlow<T> {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        // The check fails with "no collector" after 20 s; between tries the thread sleeps 5 ms.
        while (flow.subscriptionCount.value == 0) check(System.nanoTime() < end) { "no collector" }.also { Thread.sleep(5) }
        return flow
    }

    @Test
    fun livenessGuidanceBecomesPromptOvalBlurCropAndHaptics() {
        start {
            Dispatcher(flows.captureSignals.asSharedFlow(), flows.captureEvents.asSharedFlow(), flows.captureMode.asStateFlow(),
                flows.qualityState, options, flows.frameCounter, flows.surfaceTextures, renderer, flows.previewSize,
                flows.rotationDegrees, flows.deviceOrientation, flows.sensorOrientation, flows.currentSize.asStateFlow(),
                flows.cameraInfo.asStateFlow(), flows.uiUpdates, flows.secondaryOutcomes, flows.debugText.asStateFlow(),
                bus, CameraListener(true))
        }
        flows.captureMode.value = Emission.CaptureMode(FacePath.TOO_FAR)
        // TOO_FAR becomes the guidance prompt asking the user to move closer.
        assertEquals(FaceGuidance(FacePath.TOO_FAR, SensorState.MoveCloser), next())
        subscribed(flows.captureEvents).tryEmit(Emission.Location(0.25, 0.0))
        // A location of 0.25 becomes a blur layer of 0.75.
        assertEquals(CropRegion.BlurLayer(0.75f), next())
        val crop = RectF(0.1f, 0.2f, 0.9f, 0.8f)
        flows.previewSize.value = Size(480, 640)
        flows.rotationDegrees.value = 90
        // The crop area combines the relative crop with the preview size and rotation set just
        // before; the quality state is written last.
        flows.qualityState.value = CropRect(Rect(48, 128, 432, 512), crop)
        assertEquals(CropRegion.CropArea(crop, Size(480, 640), 90), next())
        subscribed(flows.captureSignals).tryEmit(Emission.ClassForEvent.EmptySignal)
        // An EmptySignal becomes a FACE_FOUND vibration.
        assertEquals(Action.Feedback.Vibrate(EventType.FACE_FOUND), next())
        flows.captureSignals.tryEmit(Emission.ClassForEvent.BoolSignal(true))
        // BoolSignal(true) finishes the guidance: the END_FACE_PATH prompt comes first, then the
        // COMPLETED vibration.
        assertEquals(FaceGuidance(FacePath.END_FACE_PATH, null), next())
        assertEquals(Action.Feedback.Vibrate(EventType.COMPLETED), next())
        // Once finished, the guidance no longer changes the prompt.
        flows.captureMode.value = Emission.CaptureMode(FacePath.NO_FACE)
        // The subscriber was already confirmed above, so tryEmit is called directly.
        flows.captureSignals.tryEmit(Emission.ClassForEvent.EmptySignal)
        assertEquals(Action.Feedback.Vibrate(EventType.FACE_FOUND), next())
    }

    @Test
    fun genuinePresenceReadyFaceCountsDownThenShowsFlashesAndFrames() {
        start {
            CaptureSession(flows.countdownEvents, flows.events.asSharedFlow(), flows.bitmapPayloads.asSharedFlow(),
                flows.cameraConfig.asStateFlow(), flows.overlayBitmap.asStateFlow(), options, flows.frameCounter,
                flows.surfaceTextures, renderer, flows.previewSize, flows.rotationDegrees, flows.deviceOrientation,
                flows.sensorOrientation, flows.currentSize.asStateFlow(), flows.cameraInfo.asStateFlow(), flows.uiUpdates,
                flows.secondaryOutcomes, flows.debugText.asStateFlow(), bus, CameraListener(true, true, true))
        }
        val countdown = LinkedBlockingQueue<EventSource.CountdownEvent>()
        // Countdown events go to their own queue, since they are not screen updates.
        scope.launch { flows.countdownEvents.collect(countdown::add) }
        flows.cameraConfig.value = EventSource.CameraConfig(FacePath.READY)
        // READY gives three updates in order: the ready state, the Ready prompt and the loading
        // state.
        assertEquals(AbstractColorSetting.Empty.ReadyState, next())
        assertEquals(FaceGuidance(FacePath.READY, SensorState.Ready), next())
        // The 2 s countdown: loading on its last second, then the engine is told it is complete.
        assertEquals(AbstractColorSetting.Empty.LoadingState, next())
        // Advancing the main looper by 2 s runs the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(EventSource.CountdownEvent.COUNTDOWN_COMPLETE, countdown.poll(20, TimeUnit.SECONDS))
        subscribed(flows.events).tryEmit(EventSource.Event(0xFF00FF00.toInt(), 0.5f, false))
        // A flash event is passed to the screen with its colour, alpha and flag unchanged.
        assertEquals(AbstractColorSetting.Empty.GpaFlashWithColor(0xFF00FF00.toInt(), 0.5f, false), next())
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        flows.overlayBitmap.value = frame
        // The overlay bitmap reaches the screen as the same instance.
        assertEquals(AbstractColorSetting.Frame.BitmapReceived(frame), next())
    }
}
