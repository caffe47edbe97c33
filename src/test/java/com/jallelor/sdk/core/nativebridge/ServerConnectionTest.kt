/*
 * Drives ServerConnection over a real WebSocket to a MockWebServer on loopback, with the test
 * acting as the server through the peer socket it captures. Listener callbacks become strings on
 * events, and each binary frame the client sends is decoded as an Envelope onto received; both
 * queues carry data across socket threads and are polled with a 5-second limit. connect() must run
 * first in each test, because it enqueues the only upgrade response and sets peer, which reply and
 * ack send through. The tests cover a session up to its verdict, an unanswered message timing out,
 * a server abort and a dropped socket.
 */
package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.network.model.proto.AckMessageOuterClass.AckMessage
import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.Envelope
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.stubs.LivenessServer
import com.google.protobuf.Struct
import com.google.protobuf.Value
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ClientStart payload both server-link tests send. */
internal val clientStartParams = object : TokenConfig {
    // Liveness only, with empty hosts and sensor flags and no options; internal, so other tests in
    // the module can send the same ClientStart.
    override fun getAssuranceTypes() = arrayOf(AssuranceType.LIVENESS)
    override fun getKeyLevel() = 0
    override fun getAllowedHosts() = arrayOf<String>()
    override fun getOptions(): NativeBridge? = null
    override fun getSignature() = "signature"
    override fun getPublicKey() = "key"
    override fun getUiConfig() = SessionListener()
    override fun getSensorFlags() = intArrayOf()
    override fun isTablet() = false
    override fun getToken() = "token"
    override fun isFolded() = false
}

/** The client side of the server link against a scripted WebSocket peer on loopback. */
@RunWith(RobolectricTestRunner::class)
class ServerConnectionTest {
    private val server = MockWebServer()
    private val events = LinkedBlockingQueue<String>()
    private val received = LinkedBlockingQueue<Envelope>()
    private val peers = LinkedBlockingQueue<WebSocket>()
    private lateinit var peer: WebSocket

    /**
     * onStarted is recorded as "connecting", onCancelled as "open" and onPaused as "disconnected";
     * onFailure and onResumed record nothing.
     */
    private val listener = object : CaptureController.ControllerListener {
        override fun onStarted() { events.add("connecting") }
        override fun onCancelled() { events.add("open") }
        override fun onStateChanged(result: FeedbackResult) { events.add("result ${result.isPassed} ${result.feedbackCode}") }
        override fun onQuality(score: Double) { events.add("progress $score") }
        override fun onError(e: JalleLorException) { events.add("${e.javaClass.simpleName}: ${e.message}") }
        override fun onPaused() { events.add("disconnected") }
        override fun onCompleted() { events.add("completed") }
        override fun onFailure(sessionRequest: SessionRequest) {}
        override fun onResumed() {}
    }


    /**
     * One upgrade response is enqueued per call, so each test gets one connection; the token
     * arrives as the request path.
     */
    private fun connect(timeoutSecs: Int = 5): ServerConnection {
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { peers.add(webSocket) }
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) { received.add(Envelope.parseFrom(bytes.toByteArray())) }
            // Answers the client's close with code 1000, so the close handshake completes on both
            // sides.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null) }
        }))
        // Drops the trailing slash and turns the http scheme into ws, so the client's own path
        // follows the server root.
        val url = server.url("/").toString().trimEnd('/').replace("http", "ws")
        val connection = ServerConnection(RuntimeEnvironment.getApplication(), url, "token",
            NativeBridge.ClientOptions(timeoutSecs, emptyList()), ProgressListener {}, listener)
        connection.connect()
        assertEquals("connecting", next())
        assertEquals("open", next())
        assertEquals("/token", server.takeRequest().path)
        // The !! fails the test if the server side never opened within 5 seconds.
        peer = peers.poll(5, TimeUnit.SECONDS)!!
        return connection
    }

    /**
     * next gives null after 5 seconds of silence, while nextSent fails the test through !!.
     */
    private fun next() = events.poll(5, TimeUnit.SECONDS)
    private fun nextSent() = received.poll(5, TimeUnit.SECONDS)!!
    private fun reply(envelope: Envelope.Builder) = peer.send(envelope.build().toByteArray().toByteString())
    /**
     * Acknowledges the message with that sequence number; data defaults to an empty Value.
     */
    private fun ack(sn: Int, data: Value = Value.getDefaultInstance()) = reply(Envelope.newBuilder().setAck(AckMessage.newBuilder().setSn(sn).setData(data).build()))

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun sessionRunsToVerdict() {
        val connection = connect()
        connection.start(clientStartParams)
        val start = nextSent()
        assertEquals(Envelope.MessageCase.CLIENT_START, start.messageCase)
        // The ClientStart ack carries the session config.
        ack(start.sn, Value.newBuilder().setStructValue(LivenessServer(AssuranceType.LIVENESS, "passed").sessionConfig()).build())
        // The ClientStart ack starts the heartbeat, which sends the client's time.
        assertEquals(Envelope.MessageCase.ACK, nextSent().messageCase)

        connection.setCamera(CameraConfig.FRONT, 30)
        connection.sendVideo(byteArrayOf(1, 2, 3), 1L, null, null, null, null, CaptureInfo.H264, FrameType.AUTHENTICATION, true)
        connection.sendLog(LogEntry("line", LogEntry.LogType.LOG))
        // The video frame was sent before the log entry and must arrive first.
        val frame = nextSent()
        assertEquals(Envelope.MessageCase.VIDEO, frame.messageCase)
        assertEquals(Envelope.MessageCase.LOG, nextSent().messageCase)
        // Acking the frame yields progress 0.5 and then the completed callback.
        ack(frame.sn)
        assertEquals("progress 0.5", next())
        assertEquals("completed", next())

        // A server progress of 50 must reach the listener as 0.75.
        reply(Envelope.newBuilder().setProgress(50))
        assertEquals("progress 0.75", next())
        val verdict = Struct.newBuilder().putFields("passed", Value.newBuilder().setBoolValue(true).build())
            .putFields("code", Value.newBuilder().setStringValue("").build())
        reply(Envelope.newBuilder().setSn(7).setResult(verdict.build()))
        // The code is empty, hence the trailing space after true.
        assertEquals("result true ", next())
    }

    @Test
    fun noAckWithinTimeoutIsNetworkError() {
        // With a 1-second timeout and no ack for the note, the client must give up.
        connect(timeoutSecs = 1).sendText("canceled_user")
        assertEquals(Envelope.MessageCase.NOTE, nextSent().messageCase)
        assertEquals("disconnected", next())
        // The socket's close (the peer answers the reason) reports itself too, and may come before the timeout's error.
        assertEquals("NetworkException: Socket timeout", generateSequence { next() }.first { it != "disconnected" })
    }

    @Test
    fun serverAbortIsServerError() {
        // The reason note is acked first; the abort that follows ends the session.
        connect().sendText("canceled_user")
        ack(nextSent().sn)
        reply(Envelope.newBuilder().setAbort("session_expired"))
        assertEquals("ServerException: session_expired", next())
    }

    @Test
    fun droppedSocketIsNetworkError() {
        val connection = connect()
        // Shutting the server down drops the open socket without any close from the test's side.
        server.shutdown()
        // Only the exception class is compared, since the message depends on how the drop was
        // detected.
        assertEquals("NetworkException", next()!!.substringBefore(":"))
        // The socket counts as closed: a frame now fails instead of vanishing.
        assertThrows(NetworkException::class.java) {
            connection.sendVideo(byteArrayOf(1), 1L, null, null, null, null, CaptureInfo.H264, FrameType.AUTHENTICATION, false)
        }
    }
}
