/*
 * Converts JSON objects and arrays into protobuf Struct and Value trees and back, recursing
 * through nested objects and lists, and builds a few JSON or protobuf payloads from other types.
 * parseStruct reads each key's runtime type and hands it to a private builder; nested arrays go
 * through jsonArrayToValue, which calls back into the same builders. structToJson and toJsonArray
 * walk the other way by KindCase, calling each other for nested structs and lists. The object
 * keeps no state, so calls need no order.
 */
package com.jallelor.sdk.core.nativebridge

import android.content.Context
import android.graphics.RectF
import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.gate.ColourMapper
import com.jallelor.sdk.core.network.model.proto.AckMessageOuterClass
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bidirectional JSON ↔ protobuf Struct / Value conversion.
 */
object JsonValueConverter {

    /**
     * JSONObject(json) throws JSONException if the text is malformed or is not an object. Every
     * JSON number is stored as a double, so an integer such as 3 is kept as 3.0 in the Struct.
     */
    fun parseStruct(json: String): Struct {
        val builder = Struct.newBuilder()
        val obj = JSONObject(json)
        obj.keys().forEach { key ->
            when (val value = obj.get(key)) {
                is Number -> builder.putFields(key, numberToValue(value))
                is Boolean -> builder.putFields(key, booleanToValue(value))
                is String -> builder.putFields(key, stringToValue(value))
                is JSONObject -> builder.putFields(key, jsonObjectToValue(value))
                is JSONArray -> builder.putFields(key, jsonArrayToValue(value))
                // This branch matches by equality with the JSONObject.NULL sentinel, not by type,
                // so a JSON null becomes an explicit NULL_VALUE entry rather than being dropped.
                JSONObject.NULL -> builder.putFields(key, nullValue())
            }
        }
        return builder.build()
    }

    /**
     * Both NULL_VALUE and KIND_NOT_SET are written as JSONObject.NULL, so an unset Value and an
     * explicit null give the same JSON output. Nested structs and lists recurse through this
     * method and toJsonArray.
     */
    fun structToJson(struct: Struct): JSONObject {
        val json = JSONObject()
        struct.fieldsMap.forEach { (key, value) ->
            when (value.kindCase) {
                Value.KindCase.STRUCT_VALUE -> json.put(key, structToJson(value.structValue))
                Value.KindCase.BOOL_VALUE -> json.put(key, value.boolValue)
                Value.KindCase.NUMBER_VALUE -> json.put(key, value.numberValue)
                Value.KindCase.STRING_VALUE -> json.put(key, value.stringValue)
                Value.KindCase.NULL_VALUE -> json.put(key, JSONObject.NULL)
                Value.KindCase.LIST_VALUE -> json.put(key, toJsonArray(value.listValue))
                Value.KindCase.KIND_NOT_SET -> json.put(key, JSONObject.NULL)
                else -> Unit
            }
        }
        return json
    }

    /**
     * The array holds left, top, width and height, not right and bottom; RectF(10, 20, 30, 60)
     * becomes [10.0, 20.0, 20.0, 40.0].
     */
    fun rectToJsonArray(rect: RectF): JSONArray {
        val arr = JSONArray()
        arr.put(rect.left.toDouble())
        arr.put(rect.top.toDouble())
        arr.put(rect.width().toDouble())
        arr.put(rect.height().toDouble())
        return arr
    }

    /**
     * The colour map comes from ColourMapper.getGateColours, and JSONObject copies its entries
     * into a new object.
     */
    fun createJsonObject(context: Context, source: String, sessionListener: SessionListener): JSONObject {
        val map = ColourMapper.getGateColours(context, source, sessionListener)
        return JSONObject(map)
    }

    /**
     * The ack's sn is set to seq, and its data is a struct with the single key "received" holding
     * deltaMillis as a double, so 250 gives {"received": 250.0}.
     */
    fun buildAckMessage(deltaMillis: Long, seq: Int): AckMessageOuterClass.AckMessage {
        val builder = AckMessageOuterClass.AckMessage.newBuilder()
        val data = Struct.newBuilder()
            .putFields("received", Value.newBuilder().setNumberValue(deltaMillis.toDouble()).build())
            .build()
        return builder.setSn(seq)
            .setData(Value.newBuilder().setStructValue(data).build())
            .build()
    }

    /**
     * JsonMetricsWriter.writeCase fills a new, empty object from the report.
     */
    fun caseToJsonObject(caseData: QualityReport): JSONObject {
        val json = JSONObject()
        JsonMetricsWriter.writeCase(json, caseData)
        return json
    }

    private fun numberToValue(value: Number): Value {
        return Value.newBuilder().setNumberValue(value.toDouble()).build()
    }

    private fun booleanToValue(value: Boolean): Value {
        return Value.newBuilder().setBoolValue(value).build()
    }

    private fun stringToValue(value: String): Value {
        return Value.newBuilder().setStringValue(value).build()
    }

    /**
     * The nested object is turned back into a string and parsed again by parseStruct, which is how
     * nesting of any depth is converted.
     */
    private fun jsonObjectToValue(value: JSONObject): Value {
        return Value.newBuilder().setStructValue(parseStruct(value.toString())).build()
    }

    private fun jsonArrayToValue(value: JSONArray): Value {
        val values = ArrayList<Value>()
        for (i in 0 until value.length()) {
            val item = value.get(i)
            val converted: Value? = when (item) {
                is Number -> numberToValue(item)
                is Boolean -> booleanToValue(item)
                is String -> stringToValue(item)
                is JSONObject -> jsonObjectToValue(item)
                is JSONArray -> jsonArrayToValue(item)
                JSONObject.NULL -> nullValue()
                else -> null
            }
            // An element whose type matches no branch is dropped, so the list can be shorter than
            // the array while the remaining elements keep their order.
            if (converted != null) values.add(converted)
        }
        return Value.newBuilder().setListValue(ListValue.newBuilder().addAllValues(values)).build()
    }

    private fun nullValue(): Value = Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()

    private fun toJsonArray(list: ListValue): JSONArray {
        val out = JSONArray()
        // An empty ListValue gives an empty JSONArray.
        if (list.valuesList.isNotEmpty()) {
            // The kind of the first element is noted here, but each element is read by its own kind.
            val kindCase = list.valuesList[0].kindCase
            // Each element is read with its own getter, so [1, "a"] comes back as [1.0, "a"].
            list.valuesList.forEach { value ->
                when (value.kindCase) {
                    Value.KindCase.STRUCT_VALUE -> out.put(structToJson(value.structValue))
                    Value.KindCase.BOOL_VALUE -> out.put(value.boolValue)
                    Value.KindCase.NUMBER_VALUE -> out.put(value.numberValue)
                    Value.KindCase.STRING_VALUE -> out.put(value.stringValue)
                    Value.KindCase.NULL_VALUE -> out.put(JSONObject.NULL)
                    Value.KindCase.KIND_NOT_SET -> out.put(JSONObject.NULL)
                    Value.KindCase.LIST_VALUE -> out.put(toJsonArray(value.listValue))
                    else -> Unit
                }
            }
        }
        return out
    }
}
