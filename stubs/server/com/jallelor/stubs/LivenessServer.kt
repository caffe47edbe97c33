package com.jallelor.stubs

import com.google.protobuf.ListValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.network.model.proto.AckMessageOuterClass.AckMessage
import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.Envelope
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.net.InetAddress

/**
 * STAND-IN for the liveness server, which can't be had here. A MockWebServer on loopback that speaks
 * the SDK's WebSocket protocol (binary `Envelope` frames): it accepts `/<token>`, acks each message
 * that the client sends with an ack callback (ClientStart, video frame, note, motion) by echoing its
 * sn, answers ClientStart's ack with a session config of its own (chosen by [assurance]), and after
 * the last video frame sends progress and then the [verdict]: `passed`, `failed:<code>` (e.g.
 * `failed:ufc_too_dark`), `abort:<reason>`, or `silent` (nothing, not even the last frame's ack, so the client's
 * timeout runs). It
 * closes the socket once the client acks the result, and prints one line per message it receives.
 * It decides nothing. Given a [tls] certificate it speaks wss:// on localhost with it.
 */
class LivenessServer(
    private val assurance: AssuranceType,
    private val verdict: String,
    private val tls: HeldCertificate? = null,
    private val log: (String) -> Unit = ::println,
) {
    private val server = MockWebServer()
    private val sockets = mutableListOf<WebSocket>()

    /** Every message received, in order, for a caller in the same process to look at. */
    val received = java.util.concurrent.LinkedBlockingQueue<Envelope>()

    /** Starts listening on 127.0.0.1 ([port] 0 picks a free one) and returns the base URL for the SDK. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if ((request.path ?: "/").length > 1) MockResponse().withWebSocketUpgrade(Peer())
                else MockResponse().setResponseCode(404)
        }
        tls?.let { server.useHttps(HandshakeCertificates.Builder().heldCertificate(it).build().sslSocketFactory(), false) }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return if (tls != null) "wss://localhost:${server.port}" else "ws://127.0.0.1:${server.port}"
    }

    fun shutdown() {
        synchronized(sockets) { sockets.forEach { it.close(1001, "shutdown") } }
        server.shutdown()
    }

    private inner class Peer : WebSocketListener() {
        private var sn = 0
        private var resultSn = -1

        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(sockets) { sockets.add(webSocket) }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val envelope = Envelope.parseFrom(bytes.toByteArray())
            val last = envelope.video.metadata.fieldsMap["last"]?.boolValue == true
            log("<- ${envelope.messageCase} sn=${envelope.sn} size=${bytes.size}${if (last) " last" else ""}")
            received.add(envelope)
            when (envelope.messageCase) {
                Envelope.MessageCase.CLIENT_START -> ack(webSocket, envelope.sn, Value.newBuilder().setStructValue(sessionConfig()).build())
                Envelope.MessageCase.NOTE, Envelope.MessageCase.MOTION -> ack(webSocket, envelope.sn, Value.getDefaultInstance())
                Envelope.MessageCase.VIDEO -> {
                    // When silent, the last frame's ack is not sent either, so the client's timeout runs.
                    if (!last || verdict != "silent") ack(webSocket, envelope.sn, Value.getDefaultInstance())
                    if (last) finish(webSocket)
                }
                // The client's ack to the result ends the session; its other acks are heartbeats.
                Envelope.MessageCase.ACK -> if (envelope.ack.sn == resultSn) webSocket.close(1000, "done")
                else -> Unit
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            log("<- close $code $reason")
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            log("socket failure: ${t.message}")
        }

        private fun send(webSocket: WebSocket, envelope: Envelope.Builder): Int {
            webSocket.send(envelope.setSn(++sn).build().toByteArray().toByteString())
            return sn
        }

        private fun ack(webSocket: WebSocket, ackedSn: Int, data: Value) =
            send(webSocket, Envelope.newBuilder().setAck(AckMessage.newBuilder().setSn(ackedSn).setData(data).build()))

        private fun finish(webSocket: WebSocket) {
            if (verdict == "silent") return
            listOf(30, 60, 90).forEach { send(webSocket, Envelope.newBuilder().setProgress(it)) }
            when {
                verdict == "passed" -> resultSn = send(webSocket, Envelope.newBuilder().setResult(result(true, "")))
                verdict.startsWith("failed:") -> resultSn = send(webSocket, Envelope.newBuilder().setResult(result(false, verdict.substringAfter(':'))))
                verdict.startsWith("abort:") -> send(webSocket, Envelope.newBuilder().setAbort(verdict.substringAfter(':')))
                else -> throw IllegalArgumentException("Unknown verdict: $verdict")
            }
        }
    }

    private fun result(passed: Boolean, code: String): Struct = Struct.newBuilder()
        .putFields("passed", Value.newBuilder().setBoolValue(passed).build())
        .putFields("code", text(code))
        .build()

    /** The stand-in's own session config, in the shape of gate/SessionRequest's parts (session.Outcome.Factory reads it). */
    fun sessionConfig(): Struct {
        // FlashSequence reads a list of lists of {"type": "flash", "colour": code}; only genuine presence flashes.
        val groups = if (assurance == AssuranceType.GENUINE_PRESENCE_ASSURANCE) listOf("rgb", "cym", "1b") else emptyList()
        return Struct.newBuilder()
            .putFields("assuranceType", text(assurance.name))
            .putFields("flashSequence", list(groups.map { group -> list(group.map { obj("type" to "flash", "colour" to it.toString()) }) }))
            .putFields("flashSettings", obj("frs" to 3500, "fpf" to 2, "cfc" to 1, "pfc" to 2, "afc" to 2, "lfd" to 250, "ufd" to 800, "mid" to 200, "mxd" to 350))
            .putFields("cameraSource", obj("tc" to "0", "tf" to "0", "tb" to "0", "sd" to "s", "ev" to "0", "su" to "p > 30", "sl" to "p > 1", "cl" to "c"))
            .putFields("captureConfig", obj("mimeType" to "video/avc", "fps" to 15, "width" to 480, "height" to 640))
            .putFields("captureSettings", obj("isEnabled" to true, "pointCount" to 5, "sampleRate" to 50, "referenceCount" to 5, "timeoutSeconds" to 10))
            .putFields("livenessParameters", obj("locoUpdateInterval" to 0.1, "frameCount" to 30, "finalDistanceFromTarget" to 0.1,
                "finalSizeRatio" to 0.9, "weightsVector" to list(listOf(1.0, 1.0, 1.3).map { Value.newBuilder().setNumberValue(it).build() }),
                "vectorProgressScale" to 1.0, "finalSizeErrorFromTarget" to 0.1, "largeFaceThreshold" to 0.6, "frameSelectionWindow" to 5,
                "maximumMotionUpdatesPerCheckpoint" to 10, "faceOffset" to 0.0, "minLargerTarget" to 1.1, "maxSmallerTarget" to 0.9,
                "cropRectScale" to 1.0, "enableLongerLAPause" to false, "durationOfPause" to 0))
            .build()
    }

    private fun text(value: String): Value = Value.newBuilder().setStringValue(value).build()

    private fun list(values: List<Value>): Value = Value.newBuilder().setListValue(ListValue.newBuilder().addAllValues(values)).build()

    private fun obj(vararg fields: Pair<String, Any>): Value = Value.newBuilder().setStructValue(Struct.newBuilder().putAllFields(
        fields.toMap().mapValues { (_, v) ->
            when (v) {
                is Number -> Value.newBuilder().setNumberValue(v.toDouble()).build()
                is Boolean -> Value.newBuilder().setBoolValue(v).build()
                is Value -> v
                else -> text(v.toString())
            }
        }
    )).build()
}

/** `--port N` (0 = any free port), `--assurance LIVENESS|GENUINE_PRESENCE_ASSURANCE`, `--verdict passed|failed:<code>|abort:<reason>|silent`. */
fun main(args: Array<String>) {
    val options = args.toList().chunked(2).associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
    val server = LivenessServer(AssuranceType.valueOf(options["assurance"] ?: "LIVENESS"), options["verdict"] ?: "passed")
    println("Liveness stand-in listening on ${server.start(options["port"]?.toInt() ?: 0)} (token path: /<token>)")
    Thread.currentThread().join()
}
