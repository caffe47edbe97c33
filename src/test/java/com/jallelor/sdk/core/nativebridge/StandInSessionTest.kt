package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.stubs.LivenessServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A whole server session of the client against the stand-in liveness server, for each verdict it can give. */
@RunWith(RobolectricTestRunner::class)
class StandInSessionTest {
    /** Each session reports to its own queue, so a closing socket of the last one can't be heard by the next. */
    private fun listener(events: LinkedBlockingQueue<String>) = object : CaptureController.ControllerListener {
        override fun onStarted() {}
        override fun onCancelled() { events.add("open") }
        override fun onStateChanged(result: FeedbackResult) { events.add("result ${result.isPassed} ${result.feedbackCode}") }
        override fun onQuality(score: Double) { events.add("progress") }
        override fun onError(e: JalleLorException) { events.add("${e.javaClass.simpleName}: ${e.message}") }
        override fun onPaused() {}
        override fun onCompleted() { events.add("completed") }
        override fun onFailure(sessionRequest: SessionRequest) {}
        override fun onResumed() {}
    }


    /** Runs one session and returns what the listener heard after the socket opened, up to the verdict or error. */
    private fun session(verdict: String, timeoutSecs: Int = 5): List<String> {
        val events = LinkedBlockingQueue<String>()
        val received = LinkedBlockingQueue<String>()
        val server = LivenessServer(AssuranceType.LIVENESS, verdict) { received.add(it) }
        val connection = ServerConnection(RuntimeEnvironment.getApplication(), server.start(), "token",
            NativeBridge.ClientOptions(timeoutSecs, emptyList()), ProgressListener {}, listener(events))
        try {
            connection.connect()
            assertEquals("open", events.poll(5, TimeUnit.SECONDS))
            connection.start(clientStartParams)
            connection.setCamera(CameraConfig.FRONT, 30)
            connection.sendVideo(byteArrayOf(1), 1L, null, null, null, null, CaptureInfo.H264, FrameType.AUTHENTICATION, false)
            connection.sendVideo(byteArrayOf(2), 2L, null, null, null, null, CaptureInfo.H264, FrameType.SUPPLEMENTARY, true)
            val heard = mutableListOf<String>()
            while (heard.lastOrNull()?.let { it.startsWith("result") || it.contains(":") } != true) {
                heard += events.poll(timeoutSecs + 5L, TimeUnit.SECONDS) ?: break
            }
            assertTrue(received.first().startsWith("<- CLIENT_START"))
            return heard
        } finally {
            connection.disconnect("done")
            server.shutdown()
        }
    }

    @Test
    fun eachVerdictReachesTheListener() {
        val passed = session("passed")
        // Two frame acks, the last one completing, then three progress messages and the result.
        assertEquals(listOf("progress", "progress", "completed", "progress", "progress", "progress", "result true "), passed)
        assertEquals("result false too_dark", session("failed:ufc_too_dark").last())
        assertEquals("ServerException: server_error", session("abort:server_error").last())
        assertEquals("NetworkException: Socket timeout", session("silent", 1).last())
    }
}
