/*
 * Turns the session config JSON into a SessionRequest wrapped in Success, or turns any exception
 * met while reading it into a Failure carrying an UnexpectedErrorException. Factory.create is the
 * entry point: it casts the config to a JSON object value and hands it to read. read takes nested
 * objects with get* calls, which throw on a missing key, and optional fields with opt* calls,
 * which fall back instead. Each class also offers a static dispatch that takes an argument array
 * and picks the call by the sum a + b; c takes no part.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.analysis.CameraSource
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.flash.FlashSequence
import com.jallelor.sdk.core.flash.FlashSettings
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.PathProvider
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.identity.Session
import com.jallelor.sdk.core.model.ValueType
import com.jallelor.sdk.core.returns.CaptureSettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session config that the server's ack to ClientStart carries, read into a [SessionRequest], or
 * the error that reading it gave.
 */
internal sealed class Outcome {

    class Success(val request: SessionRequest) : Outcome() {
        companion object {
            /** Route 0 gives the request of the Success in args[0]. */
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
                // Reached when a + b is 0, for example a = 0 and b = 0; args[0] must hold a
                // Success, or the cast throws ClassCastException.
                0 -> (args[0] as Success).request
                else -> throw IllegalArgumentException("No route ${a + b}")
            }
        }
    }

    class Failure(val error: JalleLorException) : Outcome() {
        companion object {
            /** Route 0 gives the error of the Failure in args[0]. */
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
                // Same rule as in Success: args[0] must hold a Failure.
                0 -> (args[0] as Failure).error
                else -> throw IllegalArgumentException("No route ${a + b}")
            }
        }
    }

    object Factory {
        /** Route 1 reads the config in args[1] with the Context in args[0]. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
            // Reached when the sum is 1, for example a = 0 and b = 1; args[0] must be a Context
            // and args[1] a ValueType or null, and create turns a null into a Failure.
            1 -> create(args[0] as Context, args[1] as ValueType?)
            else -> throw IllegalArgumentException("No route ${a + b}")
        }

        /**
         * Catches every Exception, so a null or non-object config, a missing required key, an
         * unknown assuranceType or an unmatched mimeType each ends as a Failure instead of
         * propagating.
         */
        fun create(context: Context, config: ValueType?): Outcome = try {
            Success(read(context, (config as ValueType.JsonObjectValue).jsonObject))
        } catch (e: Exception) {
            Failure(UnexpectedErrorException(context, e))
        }

        private fun read(context: Context, json: JSONObject): SessionRequest {
            val expressions = json.getJSONObject("cameraSource")
            val liveness = json.getJSONObject("livenessParameters")
            // Copied index by index into a DoubleArray of the same length; an empty array gives an
            // empty DoubleArray.
            val weights = liveness.getJSONArray("weightsVector")
            val capture = json.getJSONObject("captureSettings")
            // The mime type must equal the mimeType of a CaptureInfo entry, or the first call
            // below throws NoSuchElementException.
            val mimeType = json.getJSONObject("captureConfig").getString("mimeType")
            // Arguments are positional and must follow the order of SessionRequest's constructor.
            // A missing flashSequence becomes an empty JSONArray, a missing label or description
            // becomes null, missing flags become false, and flashSettings may be passed on as
            // null.
            return SessionRequest(
                json.optString("id"),
                PathProvider(),
                FlashSequence(json.optJSONArray("flashSequence") ?: JSONArray()),
                json.optString("label", null),
                json.optString("title"),
                CameraSource(
                    expressions.getString("tc"), expressions.getString("tf"), expressions.getString("tb"),
                    expressions.getString("sd"), expressions.getString("ev"), expressions.getString("su"),
                    expressions.getString("sl"), expressions.getString("cl"),
                ),
                AssuranceType.valueOf(json.getString("assuranceType")),
                CaptureConfig(CaptureInfo.values().first { it.mimeType == mimeType }),
                FlashSettings(json.optJSONObject("flashSettings")),
                LivenessParameters(
                    liveness.getDouble("locoUpdateInterval"), liveness.getInt("frameCount"),
                    liveness.getDouble("finalDistanceFromTarget"), liveness.getDouble("finalSizeRatio"),
                    DoubleArray(weights.length()) { weights.getDouble(it) }, liveness.getDouble("vectorProgressScale"),
                    liveness.getDouble("finalSizeErrorFromTarget"), liveness.getDouble("largeFaceThreshold"),
                    liveness.getInt("frameSelectionWindow"), liveness.getInt("maximumMotionUpdatesPerCheckpoint"),
                    liveness.getDouble("faceOffset"), liveness.getDouble("minLargerTarget"),
                    liveness.getDouble("maxSmallerTarget"), liveness.getDouble("cropRectScale"),
                    liveness.getBoolean("enableLongerLAPause"), liveness.getInt("durationOfPause"),
                ),
                CaptureSettings(
                    capture.getBoolean("isEnabled"), capture.getInt("pointCount"), capture.getInt("sampleRate"),
                    capture.getInt("referenceCount"), capture.getInt("timeoutSeconds"),
                ),
                json.optString("description", null),
                json.optBoolean("isEnabled"),
                json.optBoolean("isRequired"),
                json.optBoolean("isVisible"),
                Session(context),
                json.optBoolean("isActive"),
            )
        }
    }
}
