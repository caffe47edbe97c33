/*
 * Drives SessionController's state machine and checks the JalleLor states it publishes. It either
 * sends ErrorState events to the machine directly or pushes values into the SessionFlows the
 * controller collects. The interfaces the controller takes are dynamic proxies that record each
 * call by interface and method name. The exceptions are an event bus with fixed assurance support
 * and a byte-reversing signature, and a loop state with no sensor samples. Published states pass
 * through a blocking queue, so each test asserts their exact order.
 */
package com.jallelor.sdk.core.session

import android.graphics.Bitmap
import android.util.Size
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.analysis.CameraSource
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.events.FrameEventSource
import com.jallelor.sdk.core.events.LoopState
import com.jallelor.sdk.core.events.StateStore
import com.jallelor.sdk.core.flash.FlashSequence
import com.jallelor.sdk.core.flash.FlashSettings
import com.jallelor.sdk.core.flow2.SensorSample2
import com.jallelor.sdk.core.flow2.SessionFlows
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.PathProvider
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher
import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.tinder.StateMachine
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import android.media.MediaCodecInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {
    /**
     * Filled by the sink on whatever thread publishes; next() blocks on it, so states are read in
     * exactly the order they were published.
     */
    private val published = LinkedBlockingQueue<JalleLor.State>()
    private val flows = SessionFlows()

    /**
     * Synchronized because the proxies can be invoked from the controller's own threads while the
     * test thread reads the list.
     */
    private val calls = java.util.Collections.synchronizedList(mutableListOf<String>())

    private inline fun <reified T> stub(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += "${T::class.simpleName}.${method.name}"
            // Null is the answer to every call, which the proxy turns into a NullPointerException
            // for a method with a primitive return type.
            null
        } as T

    /**
     * Builds a controller whose states go to sink; the default controller below uses the queue,
     * and the SessionManager test passes SessionManager itself.
     */
    private fun controller(sink: CameraConfig) = SessionController(
        RuntimeEnvironment.getApplication(), flows, stub<FrameEventSource>(),
        object : EventBus by stub<EventBus>() {
            override val assuranceSupport = AssuranceSupport.ANDROID_KEYSTORE
            // Reversing the bytes gives a signature the video-frame test can predict: [1, 2] is
            // signed as [2, 1].
            override fun sign(data: ByteArray) = data.reversedArray()
        },
        object : LoopState by stub<LoopState>() {
            // No sensor samples for any timestamp, instead of the null the proxy would give for
            // this suspend call.
            override suspend fun getSensorSamples(timestamp: Long, isFirst: Boolean) = emptyList<SensorSample2>()
        },
        stub<StateStore>(), stub<TokenConfig>(), stub<ResultSource<JSONObject>>(), stub<ConfigSource>(),
        sink,
    )

    private val controller = controller(object : CameraConfig { override fun publishState(state: JalleLor.State) { published.add(state) } })

    /**
     * Fed in through ErrorState.Wrapper and Value2.CharValue; its H264 capture config is what an
     * encoded frame is later tagged with.
     */
    private val request = SessionRequest(
        "id", PathProvider(), FlashSequence(""), null, "title", CameraSource("", "", "", "", "", "", "", ""),
        AssuranceType.LIVENESS, CaptureConfig(CaptureInfo.H264), FlashSettings(null),
        LivenessParameters(0.0, 0, 0.0, 0.0, DoubleArray(0), 0.0, 0.0, 0.0, 0, 0, 0.0, 0.0, 0.0, 0.0, false, 0),
        CaptureSettings(false, 0, 0, 0, 0), null, true, true, true, null, true,
    )

    // The server's request names the codec that the session then selects.
    @Before
    fun addEncoder() {
        // Sized 480x640, the same as the current size the hub test sets to move the session on
        // from Running.
        CameraDevice.addEncoder("OMX.google.h264.encoder", 480, 640, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
    }

    /** The events that lead from Idle to each state in turn: Starting, Stopped, Running, Failed, Paused. */
    private val path = listOf(ErrorState.Start, ErrorState.CharEvent, ErrorState.Wrapper(request), ErrorState.Idle, ErrorState.Waiting)

    private fun send(event: ErrorState): StateMachine.Transition<FlowState, ErrorState, SessionController.Task> =
        controller.stateMachine.transition(event)

    private fun next(): JalleLor.State = published.poll(20, TimeUnit.SECONDS)!!

    @Test
    fun drivesASessionThroughItsStatesToTheVerdict() {
        // Each event is sent in turn and its Valid transition's target is kept, so an Invalid
        // transition fails the cast.
        val states = listOf(ErrorState.Start, ErrorState.CharEvent, ErrorState.Wrapper(request), ErrorState.Idle,
            ErrorState.NumberResult(0.3), ErrorState.Waiting, ErrorState.NumberResult(0.6), ErrorState.NullResult,
            ErrorState.Attempt(FeedbackResult(false, "ufc_too_dark", "")))
            .map { send(it).let { t -> (t as StateMachine.Transition.Valid).toState } }
        // NumberResult leaves the state as it was (Failed, then Paused), NullResult keeps Paused,
        // and the Attempt verdict ends in Completed.
        assertEquals(listOf(FlowState.Starting, FlowState.Stopped, FlowState.Running, FlowState.Failed, FlowState.Failed,
            FlowState.Paused, FlowState.Paused, FlowState.Paused, FlowState.Completed), states)
        // The first five published states come from Start, CharEvent, the two NumberResults and
        // the verdict; Wrapper, Idle, Waiting and NullResult publish nothing before the verdict.
        assertEquals(JalleLor.State.Connecting, next())
        assertEquals(JalleLor.State.Connected, next())
        assertEquals(JalleLor.State.Processing(0.3, ""), next())
        assertEquals(JalleLor.State.Processing(0.6, ""), next())
        // A failed verdict's feedback code ufc_too_dark becomes the TOO_DARK failure reason.
        assertEquals(JalleLor.State.Failure(JalleLor.FailureResult(JalleLor.FailureReason.TOO_DARK, null)), next())
        assertEquals(request, runBlocking { withTimeout(20_000) { flows.sessionRequest.first { it != null } } })
        // A cancel after the end is rejected.
        assertTrue(send(ErrorState.Canceled(Canceler.USER)) is StateMachine.Transition.Invalid)
    }

    @Test
    fun aPassedVerdictIsASuccessWithTheLatestFrame() {
        val frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Set before the verdict so that the Success result carries this bitmap.
        flows.lastBitmap.value = frame
        path.forEach { send(it) }
        send(ErrorState.Attempt(FeedbackResult(true, "ufc_passed", "")))
        repeat(2) { next() }
        assertEquals(JalleLor.State.Success(JalleLor.SuccessResult(frame)), next())
    }

    @Test
    fun cancelAndErrorEndTheSessionFromEveryState() {
        val error = JalleLorException("lost")
        // Inclusive range: six cases, from no events at all up to the whole path that reaches
        // Paused.
        for (reached in 0..path.size) {
            for (end in listOf(ErrorState.Canceled(Canceler.USER), ErrorState.ExceptionWrapper(error))) {
                // A fresh test instance per case has its own controller, flows and queue, since an
                // ended machine rejects further events.
                val test = SessionControllerTest()
                path.take(reached).forEach { test.send(it) }
                // Both a user cancel and an error end in Completed from every state along the
                // path.
                assertEquals(FlowState.Completed, (test.send(end) as StateMachine.Transition.Valid).toState)
                val expected = if (end is ErrorState.Canceled) JalleLor.State.Canceled(Canceler.USER) else JalleLor.State.Error(error)
                var last = test.next()
                while (!last.isFinal) last = test.next()
                assertEquals("after ${path.take(reached)}", expected, last)
            }
        }
    }

    @Test
    fun anIntegrationCancelEndsTheSessionAsCanceledByTheIntegration() {
        // Cancelling through the controller, rather than with a Canceled event, is reported with
        // the INTEGRATION canceler.
        controller.start()
        controller.cancel()
        assertEquals(JalleLor.State.Connecting, next())
        assertEquals(JalleLor.State.Canceled(JalleLor.Canceler.INTEGRATION), next())
    }

    /** Emits into a hub flow once the controller collects it, and waits for the state it leads to. */
    private fun <T> emit(flow: kotlinx.coroutines.flow.MutableSharedFlow<T>, value: T, state: FlowState) = runBlocking {
        flow.subscriptionCount.first { it > 0 }
        flow.emit(value)
        // Polls every 5 ms with no limit, so a transition that never happens hangs the test.
        while (controller.stateMachine.state != state) Thread.sleep(5)
    }

    @Test
    fun theHubsEventsDriveTheSession() {
        emit(flows.valueEvents, Value2.Blank, FlowState.Starting)
        emit(flows.valueEvents, Value2.Unset, FlowState.Stopped)
        emit(flows.valueEvents, Value2.CharValue(request), FlowState.Running)
        // No event is emitted here: setting the current size is what moves the session from
        // Running to Failed, so the test polls for that state itself.
        flows.currentSize.value = Size(480, 640)
        while (controller.stateMachine.state != FlowState.Failed) Thread.sleep(5)
        emit(flows.valueEvents, Value2.DoubleValue(0.5), FlowState.Failed)
        assertEquals(listOf(JalleLor.State.Connecting, JalleLor.State.Connected, JalleLor.State.Processing(0.5, "")),
            List(3) { next() })
        // The back button on the capture screen cancels for the user.
        emit(flows.secondaryOutcomes, Outcome2.Cancelled, FlowState.Completed)
        assertEquals(JalleLor.State.Canceled(Canceler.USER), next())
    }

    @Test
    fun anEncodedFrameGoesToTheServerSignedAsAVideoFrame() = runBlocking {
        // Started first so that a collector is waiting for the video frame; the next line confirms
        // it is subscribed.
        val sent = async(Dispatchers.Default) { flows.messages.first { it is Message.VideoFrame } as Message.VideoFrame }
        flows.messages.subscriptionCount.first { it > 0 }
        // The request is set before the test waits for the encoded-frame collector, and the frame
        // is emitted only once that collector exists.
        flows.sessionRequest.value = request
        flows.encodedFrames.subscriptionCount.first { it > 0 }
        flows.encodedFrames.emit(EncodedFrame(byteArrayOf(1, 2), false, 40L, false, null))
        val video = withTimeout(5000) { sent.await() }.videoData
        // The signature is the frame's bytes reversed by the overridden sign, so it was made over
        // exactly [1, 2].
        assertArrayEquals(byteArrayOf(2, 1), video.signature)
        assertEquals(40L, video.timestamp)
        assertEquals(FrameType.AUTHENTICATION, video.frameType)
        assertEquals(CaptureInfo.H264, video.captureInfo)
    }

    @Test
    fun theStatesReachTheSessionThroughSessionManager() {
        // Sends its states to SessionManager, whose state flows the SessionImpl below reads,
        // instead of to the queue.
        val machine = controller(SessionManager)
        // A host that starts the machine when started and cancels it when cancelled.
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionHost::class.java)) { _, method, _ ->
            if (method.name == "start") machine.start()
            if (method.name == "cancel") machine.cancel()
            null
        } as SessionHost
        val launcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionLauncher::class.java)) { _, method, _ ->
            if (method.name == "getContext") RuntimeEnvironment.getApplication() else host
        } as SessionLauncher
        val session = SessionImpl(launcher, JalleLor.Options(), "https://server", "token", SessionListener(),
            SessionManager.getSessionStateFlow(), SessionManager.getUiStateFlow(), SessionManager::startCapture)
        fun await(state: JalleLor.State) = runBlocking { withTimeout(5000) { session.state.first { it == state } } }
        // session.start reaches machine.start through the host, which publishes Connecting.
        session.start()
        await(JalleLor.State.Connecting)
        machine.stateMachine.transition(ErrorState.CharEvent)
        await(JalleLor.State.Connected)
        // session.cancel reaches machine.cancel through the host and so ends as canceled by the
        // integration.
        session.cancel()
        await(JalleLor.State.Canceled(JalleLor.Canceler.INTEGRATION))
    }

    @Test
    fun eachFailureReasonComesFromItsServerCodeAndAnUnknownCodeIsUnknown() {
        for (reason in JalleLor.FailureReason.values()) {
            // Each reason's code is given in the server's ufc_ form and passed through
            // FeedbackResult before the lookup.
            assertEquals(reason, ErrorMessage.Lookup.rawValueOf(FeedbackResult(false, "ufc_${reason.feedbackCode}", "").feedbackCode))
        }
        assertEquals(JalleLor.FailureReason.UNKNOWN, ErrorMessage.Lookup.rawValueOf("lighting"))
    }

    @Test
    fun stoppingReleasesTheSessionsParts() {
        controller.doStop()
        // The exact list also shows that building the controller made no recorded proxy call;
        // stopping calls stop or clear on four collaborators in this order.
        assertEquals(listOf("FrameEventSource.stop", "LoopState.stop", "StateStore.clear", "ConfigSource.stop"), calls)
    }
}
