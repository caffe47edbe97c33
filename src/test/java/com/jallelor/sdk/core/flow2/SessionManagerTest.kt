/*
 * Runs the streamer against a local LivenessServer in the same way the session does. Commands go
 * in on flows.messages, answers are collected from flows.valueEvents into a queue, and each line
 * the server logs goes into a second queue. start subscribes the collector, builds the
 * SessionManager and sends Ready, so Ready must come first. The first test follows a session from
 * config through cancel to the server's abort. The second starts against a closed port.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.events.VideoData
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.nativebridge.clientStartParams
import com.jallelor.sdk.core.session.Canceler
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.stubs.LivenessServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The streamer driven as the session drives it: messages on SessionFlows in, the server's answers on valueEvents out. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private val flows = SessionFlows()
    private val events = LinkedBlockingQueue<Value2>()
    /**
     * The server's log lines, which nextReceived matches by prefix and which include heartbeats.
     */
    private val received = LinkedBlockingQueue<String>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The server's script ends with an abort carrying server_error, which the first test expects
     * as a ServerException.
     */
    private val server = LivenessServer(AssuranceType.LIVENESS, "abort:server_error") { received.add(it) }
    private lateinit var streamer: SessionManager

    private fun start(url: String) {
        // The collector is subscribed before the streamer exists, so no value event it emits can
        // be missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { flows.valueEvents.collect { events.add(it) } }
        streamer = SessionManager(RuntimeEnvironment.getApplication(), url, "token", NativeBridge.ClientOptions(5, emptyList()),
            flows.messages, flows.valueEvents, flows.frameCounter, ProgressListener {})
        flows.messages.tryEmit(Message.Ready)
    }

    /**
     * Returns null after 20 s with no event, and the assertion comparing it then fails.
     */
    private fun next() = events.poll(20, TimeUnit.SECONDS)

    /** The next line the server logged that starts with [prefix] (heartbeats come in between). */
    private fun nextReceived(prefix: String) = generateSequence { received.poll(20, TimeUnit.SECONDS) }.first { it.startsWith(prefix) }

    @After
    fun tearDown() {
        // streamer is lateinit, so this depends on every test calling start first.
        streamer.stop()
        scope.cancel()
        server.shutdown()
    }

    @Test
    fun sessionConfigArrivesAndCancelAndAbortReachTheServer() {
        start(server.start())
        // The first value event after Ready is Value2.Unset.
        assertEquals(Value2.Unset, next())
        flows.messages.tryEmit(Message.ClientStart(clientStartParams))
        nextReceived("<- CLIENT_START")
        // The session config arrives as a CharValue, and its assurance type matches the one the
        // server was built with.
        assertEquals(AssuranceType.LIVENESS, (next() as Value2.CharValue).inner.assuranceType)

        flows.messages.tryEmit(Message.SendClaimCanceled(Canceler.INTEGRATION))
        // A cancel from the integration reaches the server as a NOTE.
        nextReceived("<- NOTE")

        // The last frame makes the stand-in send progress and then its abort.
        flows.messages.tryEmit(Message.CameraSettings(CameraConfig.FRONT, 30))
        flows.messages.tryEmit(Message.VideoFrame(VideoData(byteArrayOf(1), 1L, emptyList(), null, null, null,
            CaptureInfo.H264, FrameType.AUTHENTICATION, true)))
        nextReceived("<- VIDEO")
        // Progress values are skipped until the first ErrorValue. A timeout ends the sequence with
        // NoSuchElementException.
        val error = generateSequence { next() }.first { it is Value2.ErrorValue } as Value2.ErrorValue
        assertTrue(error.exception is ServerException)
        assertEquals("server_error", error.exception.message)
    }

    @Test
    fun unreachableServerIsNetworkError() {
        val url = server.start()
        // The server is shut down before the streamer starts, so nothing is listening at the URL.
        server.shutdown()
        start(url)
        // In this case the very first event is the error, not Unset.
        assertTrue((next() as Value2.ErrorValue).exception is NetworkException)
    }
}
