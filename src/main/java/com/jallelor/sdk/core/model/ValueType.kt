/*
 * Wraps a double, boolean, string or JSON object, or marks null, as one sealed type that `when`
 * expressions can match exhaustively.
 */
package com.jallelor.sdk.core.model

import org.json.JSONObject

sealed interface ValueType {

    class DoubleValue(
        private val value: Double
    ) : ValueType

    class BooleanValue(
        private val flag: Boolean
    ) : ValueType

    class StringValue(
        private val value: String
    ) : ValueType

    class JsonObjectValue(
        private val json: JSONObject
    ) : ValueType {
        /**
         * Returns the wrapped JSONObject instance itself, so changes made through it also change
         * this value.
         */
        val jsonObject: JSONObject
            get() = json
    }

    object NullValue : ValueType
}
