/*
 * Converts between the session's outgoing messages and the protobuf Envelope bytes that the server
 * exchanges. encode sets the sequence number on a builder, then sets the field that matches the
 * message's subtype, and serializes the result. Most payloads are first built as org.json objects
 * by the private helpers and then turned into protobuf Structs through JsonValueConverter. decode
 * parses the bytes and branches on the envelope's message case. valueOf converts the dynamic Value
 * that an ack carries.
 */
package com.jallelor.sdk.core.codec2

import android.content.Context
import com.google.protobuf.ByteString
import com.google.protobuf.Value
import com.jallelor.sdk.core.capture.CaptureSession
import com.jallelor.sdk.core.model.Holder
import com.jallelor.sdk.core.model.ValueType
import com.jallelor.sdk.core.nativebridge.JsonValueConverter
import com.jallelor.sdk.core.network.model.proto.ClientLuxOuterClass.ClientLux
import com.jallelor.sdk.core.network.model.proto.ClientStartOuterClass.ClientStart
import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.Envelope
import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.VideoFrame
import com.jallelor.sdk.core.returns.EventListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Wraps each outgoing message with its sn into an [Envelope], and reads the server's envelopes
 * (result, progress, abort, ack) into the [Holder] model. Any other kind decodes to
 * [Holder.Sentinel], which the dispatcher rejects; bytes that are no envelope throw.
 */
internal class EnvelopeCodec(context: Context) : Codec {

    /**
     * The envelope sn is set before the subtype is examined, so it is present on every message
     * kind. A Token also carries its own sn inside the metadata that videoJson builds.
     */
    override fun encode(message: CaptureSession, sn: Int): ByteArray {
        val builder = Envelope.newBuilder().setSn(sn)
        // Each branch fills a different message field of the envelope. JSON-shaped payloads are
        // serialized to a string and then rebuilt as a Struct by JsonValueConverter.parseStruct.
        when (message) {
            is CaptureSession.Token -> builder.setVideo(
                VideoFrame.newBuilder()
                    .setMetadata(JsonValueConverter.parseStruct(videoJson(message).toString()))
                    .setData(ByteString.copyFrom(message.data))
                    .build()
            )
            is CaptureSession.Payload -> builder.setJson(JsonValueConverter.parseStruct(message.payload.toString()))
            is CaptureSession.SettingsHolder -> builder.setClientLux(
                ClientLux.newBuilder()
                    .setPayload(JsonValueConverter.parseStruct(JsonValueConverter.caseToJsonObject(message.settings).toString()))
                    .build()
            )
            is CaptureSession.Session -> builder.setClientStart(
                ClientStart.newBuilder().setPayload(JsonValueConverter.parseStruct(startJson(message).toString())).build()
            )
            is CaptureSession.Label -> builder.setNote(message.text ?: "")
            is CaptureSession.LoggerHolder -> builder.setLog(
                JsonValueConverter.parseStruct(
                    JSONObject().put("message", message.logger.message).put("type", message.logger.type.name).toString()
                )
            )
            is CaptureSession.InnerHolder -> builder.setMotion(JsonValueConverter.parseStruct(motionJson(message.inner).toString()))
            is CaptureSession.Timing -> builder.setAck(JsonValueConverter.buildAckMessage(message.value, message.index))
        }
        return builder.build().toByteArray()
    }

    override fun decode(data: ByteArray): Holder {
        val envelope = Envelope.parseFrom(data)
        return when (envelope.messageCase) {
            Envelope.MessageCase.RESULT -> {
                val json = JsonValueConverter.structToJson(envelope.result)
                // getBoolean and getString throw JSONException when the result struct has no
                // passed key or no code key.
                Holder.RecordHolder(envelope.sn, json.getBoolean("passed"), json.getString("code"))
            }
            Envelope.MessageCase.PROGRESS -> Holder.NumberHolder(envelope.progress)
            Envelope.MessageCase.ABORT -> Holder.TextHolder(envelope.abort)
            // An ack keeps two sequence numbers: the envelope's own sn, and the sn inside the ack,
            // which goes in as the third argument. Its data is converted by valueOf.
            Envelope.MessageCase.ACK -> Holder.ChildHolder(envelope.sn, valueOf(envelope.ack.data), envelope.ack.sn)
            else -> Holder.Sentinel
        }
    }

    /**
     * Maps the protobuf Value kinds onto ValueType, and a struct becomes a JSONObject. A list
     * value falls to the else branch and throws, so an ack carrying list data fails the whole
     * decode.
     */
    private fun valueOf(value: Value): ValueType = when (value.kindCase) {
        Value.KindCase.NUMBER_VALUE -> ValueType.DoubleValue(value.numberValue)
        Value.KindCase.BOOL_VALUE -> ValueType.BooleanValue(value.boolValue)
        Value.KindCase.STRING_VALUE -> ValueType.StringValue(value.stringValue)
        Value.KindCase.STRUCT_VALUE -> ValueType.JsonObjectValue(JsonValueConverter.structToJson(value.structValue))
        // An explicit null and an unset Value both map to NullValue, so the receiver cannot tell
        // them apart.
        Value.KindCase.NULL_VALUE, Value.KindCase.KIND_NOT_SET -> ValueType.NullValue
        else -> throw IllegalArgumentException("Unsupported ack data: ${value.kindCase}")
    }

    /**
     * The nullable fields shown fall back to JSONObject.NULL. This keeps their keys present,
     * because org.json's put with a plain null removes the key.
     */
    private fun videoJson(video: CaptureSession.Token): JSONObject {
        // A null sensorSamples makes the whole sensors entry JSON null, while an empty list gives
        // an empty array.
        val samples = video.sensorSamples?.let { sensorSamples ->
            JSONArray(sensorSamples.map { sample ->
                val readings = JSONObject()
                sample.readings.forEach { (index, reading) ->
                    readings.put(index.toString(), JSONObject().put("type", reading.code).put("label", reading.label)
                        .put("values", JSONArray(reading.values.map { it.toDouble() })).put("timestamp", reading.timestamp))
                }
                // The keys of counts are turned into strings with mapKeys, so a key of 3 becomes
                // "3" before the map is wrapped in a JSONObject.
                JSONObject().put("index", sample.index).put("timestamp", sample.timestamp).put("end_time", sample.endTime)
                    .put("readings", readings).put("counts", JSONObject(sample.counts.mapKeys { it.key.toString() }))
            })
        }
        return JSONObject()
            .put("token", video.token)
            .put("timeout", video.timeout)
            .put("camera", video.camera.name)
            .put("fps", video.fps)
            .put("mime_type", video.captureInfo.mimeType)
            .put("sn", video.sn)
            .put("last", video.last)
            .put("sensors", samples ?: JSONObject.NULL)
            .put("frame_type", video.frameType.name)
            .put("face_rect", video.faceRect?.let { JsonValueConverter.rectToJsonArray(it) } ?: JSONObject.NULL)
            .put("frame_rect", video.frameRect?.let { JsonValueConverter.rectToJsonArray(it) } ?: JSONObject.NULL)
            .put("timestamp", video.timestamp ?: JSONObject.NULL)
            .put("hash", video.hash ?: JSONObject.NULL)
    }

    /**
     * Flattens the session config into the ClientStart payload. allowedHosts and sensorFlags are
     * copied into lists for JSONArray, and the client's own JSON object is nested under
     * client_info.
     */
    private fun startJson(start: CaptureSession.Session): JSONObject {
        val config = start.config
        return JSONObject()
            .put("token", config.token)
            .put("signature", config.signature ?: JSONObject.NULL)
            .put("public_key", config.publicKey ?: JSONObject.NULL)
            .put("key_level", config.keyLevel)
            .put("tablet", config.isTablet)
            .put("folded", config.isFolded ?: JSONObject.NULL)
            .put("assurance_types", JSONArray(config.assuranceTypes.map { it.name }))
            .put("allowed_hosts", JSONArray(config.allowedHosts.toList()))
            .put("sensors", JSONArray(config.sensorFlags.toList()))
            .put("client_info", start.json)
    }

    private fun motionJson(event: EventListener.Event): JSONObject {
        // A helper shared by the four sensor series. A missing series becomes JSON null, and each
        // sample keeps its type code, label, double values and timestamp.
        fun series(list: List<EventListener.SensorListener>?) = list?.let {
            JSONArray(it.map { sample ->
                JSONObject().put("type", sample.typeCode).put("label", sample.label)
                    .put("values", JSONArray(sample.values.map { v -> v.toDouble() })).put("timestamp", sample.timestamp)
            })
        } ?: JSONObject.NULL
        // states records each state's enum name and offset in list order. Unlike the sensor
        // series, it is written as an array even when empty.
        return JSONObject()
            .put("sequence", event.sequence)
            .put("start_time", event.startTime)
            .put("gravity", series(event.gravityEvents))
            .put("accelerometer", series(event.accelerometerEvents))
            .put("rotation", series(event.rotationEvents))
            .put("gyroscope", series(event.gyroscopeEvents))
            .put("states", JSONArray(event.states.map { JSONObject().put("state", it.state.name).put("offset", it.offset) }))
    }
}
