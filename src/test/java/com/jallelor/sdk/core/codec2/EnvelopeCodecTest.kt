/*
 * Tests EnvelopeCodec in both directions under Robolectric. Each CaptureSession message kind is
 * encoded with a sequence number, parsed back as a protobuf Envelope, and the one field that kind
 * fills is checked. Server envelopes built with the protobuf builder are decoded and checked by
 * the Holder kind they become. Struct payloads are turned into JSONObject through
 * JsonValueConverter so fields can be read by name; because Struct numbers are doubles, integers
 * come back as 1.0 and the text forms have ".0" stripped before comparing. An envelope of a kind
 * only the client sends decodes to Holder.Sentinel, and malformed bytes throw
 * InvalidProtocolBufferException.
 */
package com.jallelor.sdk.core.codec2

import android.content.Context
import android.graphics.RectF
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.Value
import com.jallelor.sdk.core.analysis.QualityParams
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.capture.CaptureSession
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.model.Holder
import com.jallelor.sdk.core.model.ValueType
import com.jallelor.sdk.core.nativebridge.JsonValueConverter
import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.Envelope
import com.jallelor.sdk.core.returns.EventListener
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnvelopeCodecTest {
    /**
     * The codec takes the Robolectric application as its Context.
     */
    private val codec = EnvelopeCodec(RuntimeEnvironment.getApplication() as Context)

    /**
     * Every encode test goes through here, so each one also checks that the given sequence number
     * lands in the envelope's sn field.
     */
    private fun roundTrip(message: CaptureSession, sn: Int): Envelope = Envelope.parseFrom(codec.encode(message, sn)).also {
        assertEquals(sn, it.sn)
    }

    /**
     * Converts a protobuf Struct to a JSONObject so assertions can read fields by name.
     */
    private fun json(struct: com.google.protobuf.Struct) = JsonValueConverter.structToJson(struct)

    @Test
    fun encodesEachOutgoingMessage() {
        val frame = byteArrayOf(1, 2, 3)
        // A Token message puts the frame bytes into video.data and its other fields into the
        // video.metadata Struct.
        val video = roundTrip(CaptureSession.Token("tok", 5, CameraConfig.FRONT, 30, CaptureInfo.H264, 7, true, null,
            FrameType.SUPPLEMENTARY, RectF(10f, 20f, 110f, 70f), null, 99L, "h", frame), 7).video
        assertArrayEquals(frame, video.data.toByteArray())
        val meta = json(video.metadata)
        // Shows the field mapping: CameraConfig.FRONT becomes "FRONT", CaptureInfo.H264 becomes
        // the MIME type "video/avc", the frame type keeps its enum name, and the hash "h" is
        // copied as is.
        assertEquals(listOf("FRONT", "video/avc", "SUPPLEMENTARY", "h"), listOf("camera", "mime_type", "frame_type", "hash").map(meta::getString))
        assertTrue(meta.getBoolean("last"))
        // face_rect is left, top, width, height: RectF(10, 20, 110, 70) gives 10, 20, 110 − 10 =
        // 100 and 70 − 20 = 50.
        assertEquals("[10,20,100,50]", meta.getJSONArray("face_rect").toString().replace(".0", ""))

        // A Payload's JSONObject travels unchanged in the json field; only the number 1 changes,
        // coming back as 1.0.
        assertEquals("{\"a\":1}", json(roundTrip(CaptureSession.Payload(JSONObject("{\"a\":1}")), 1).json).toString().replace(".0", ""))
        // Each numeric parameter holds its own position, so a payload value shows which argument
        // it came from: F = 1.0 is the first and v = 16.0 the sixteenth.
        val params = QualityParams(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, true, 10.0, false, 12.0, 13.0, 14.0, true, 16.0, 17.0,
            18.0, false, true, false, 22.0, true, false, 25.0, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null)
        // time comes from the report's 42L and sLux from its 0.5f.
        val lux = json(roundTrip(CaptureSession.SettingsHolder(QualityReport(params, 42L, "s", 0.5f)), 2).clientLux.payload)
        assertEquals(listOf(1.0, 16.0, 1.0, 0.0, 42.0, 0.5), listOf("F", "v", "qi", "qn", "time", "sLux").map(lux::getDouble))

        // The start payload takes the token from getToken, the assurance types by enum name and
        // client_info as given.
        val start = json(roundTrip(CaptureSession.Session(TestTokenConfig, JSONObject().put("platform", "android")), 3).clientStart.payload)
        assertEquals("tok", start.getString("token"))
        assertEquals("LIVENESS", start.getJSONArray("assurance_types").getString(0))
        assertEquals("android", start.getJSONObject("client_info").getString("platform"))

        // A Label is sent as the plain note string.
        assertEquals("canceled_user", roundTrip(CaptureSession.Label("canceled_user"), 4).note)
        assertEquals("hello", json(roundTrip(CaptureSession.LoggerHolder(LogEntry("hello", LogEntry.LogType.LOG)), 5).log).getString("message"))
        // An Event with one SensorStart yields a motion Struct whose states list names the state,
        // here "Ready".
        val motion = json(roundTrip(CaptureSession.InnerHolder(EventListener.Event(3, 8L, null, null, null, null,
            listOf(EventListener.SensorStart(EventListener.SensorState.Ready, 4)))), 6).motion)
        assertEquals("Ready", motion.getJSONArray("states").getJSONObject(0).getString("state"))
        // The acknowledged number, 12, is kept apart from the envelope's own sequence number, 8;
        // the 250 ms becomes the "received" field.
        val ack = roundTrip(CaptureSession.Timing(250L, 12), 8).ack
        assertEquals(12, ack.sn)
        assertEquals(250.0, ack.data.structValue.fieldsMap["received"]!!.numberValue, 0.0)
    }

    @Test
    fun decodesEachServerMessage() {
        // A result Struct becomes a RecordHolder that carries the envelope's sn, 9, next to passed
        // and code.
        val result = codec.decode(Envelope.newBuilder().setSn(9).setResult(JsonValueConverter.parseStruct("{\"passed\":false,\"code\":\"ufc_too_dark\"}")).build().toByteArray()) as Holder.RecordHolder
        assertEquals(listOf(9, false, "ufc_too_dark"), listOf(result.sn, result.passed, result.code))
        assertEquals(40, (codec.decode(Envelope.newBuilder().setProgress(40).build().toByteArray()) as Holder.NumberHolder).number)
        assertEquals("server_error", (codec.decode(Envelope.newBuilder().setAbort("server_error").build().toByteArray()) as Holder.TextHolder).text)
        val config = JsonValueConverter.parseStruct("{\"assuranceType\":\"LIVENESS\"}")
        // The ack's data is replaced with a Struct; decoding yields a ChildHolder whose ackedSn,
        // 5, comes from buildAckMessage's second argument.
        val ack = codec.decode(Envelope.newBuilder().setSn(2).setAck(JsonValueConverter.buildAckMessage(0L, 5).toBuilder()
            .setData(Value.newBuilder().setStructValue(config).build()).build()).build().toByteArray()) as Holder.ChildHolder
        assertEquals(5, ack.ackedSn)
        assertEquals("LIVENESS", (ack.data as ValueType.JsonObjectValue).jsonObject.getString("assuranceType"))
        // Each element of a list keeps its own kind.
        val mixed = JsonValueConverter.structToJson(JsonValueConverter.parseStruct("{\"l\":[1,\"a\"]}")).getJSONArray("l")
        // Numbers in a list come back as Double and strings as String.
        assertEquals(listOf(1.0, "a"), listOf(mixed.get(0), mixed.get(1)))
    }

    /**
     * The test passes only when the last decode throws; the Sentinel assertion before it must hold
     * first.
     */
    @Test(expected = InvalidProtocolBufferException::class)
    fun rejectsUnknownAndCorruptFrames() {
        // A kind only the client sends is unknown here: it decodes to the Sentinel that the dispatcher rejects.
        assertSame(Holder.Sentinel, codec.decode(Envelope.newBuilder().setNote("x").build().toByteArray()))
        // Field 1 is length-delimited and declares 127 bytes, but only one follows, so parsing
        // runs out of input.
        codec.decode(byteArrayOf(0x0a, 0x7f, 0x01))
    }

    /**
     * A minimal TokenConfig; getOptions throws, so encoding a Session passes only if the codec
     * never calls it.
     */
    private object TestTokenConfig : TokenConfig {
        override fun getAssuranceTypes() = arrayOf(AssuranceType.LIVENESS)
        override fun getKeyLevel() = 1
        override fun getAllowedHosts() = arrayOf<String>()
        override fun getOptions(): NativeBridge = throw UnsupportedOperationException()
        override fun getSignature() = "c2ln"
        override fun getPublicKey() = "a2V5"
        override fun getUiConfig() = SessionListener()
        override fun getSensorFlags() = intArrayOf(1, 0)
        override fun isTablet() = false
        override fun getToken() = "tok"
        override fun isFolded() = null
    }
}
