/*
 * Writes the supported camera sizes held by this session into a JSON object, as an array of "WxH"
 * strings under the probe's key. Both accept and the private collectInto go through the companion
 * dispatch, which passes its argument array to writeResolutions or to forwardCollect.
 * forwardCollect calls dispatch again with the codes collectInto uses. The value holder, its list
 * and the key are each fetched through another class's dispatch method.
 */
package com.jallelor.sdk.core.events2

import android.util.Size
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseProbe
import com.jallelor.sdk.core.device.BaseSession
import com.jallelor.sdk.core.timing.ValueHolder
import org.json.JSONArray
import org.json.JSONObject

class CameraResolutions internal constructor(
    preferredResolution: ValueHolder<List<Size>>,
    invalidationEvents: Set<SessionEvent>): BaseSession<List<Size>>("camera_supported_res", preferredResolution, invalidationEvents) {
    override fun accept(json: JSONObject) {
        dispatch(arrayOf(this, json), 604402680, -604402679, System.identityHashCode(this))
    }

    private fun collectInto(json: JSONObject?) {
        dispatch(arrayOf(this, json), -1627207664, 1627207664, System.identityHashCode(this))
    }

    companion object {
        // Picks one of the two implementations below from the codes it is called with.
        @JvmStatic
        fun dispatch(
            args: Array<Any?>,
            code: Int,
            offset: Int,
            identity: Int
        ): Any? {
            val notCode = code.inv()
            // Which route is taken depends only on this expression's integer result compared with
            // 1. Each caller passes a fixed code and offset plus an identity hash, and both routes
            // get args unchanged.
            return if (code * -380 + offset * 382 + (offset or identity or notCode) * -381 +
                ((code or offset).inv() or ((identity.inv() or offset).inv() or (offset.inv() or notCode).inv())) * 381 +
                (notCode or offset).inv() * 381 != 1) {
                writeResolutions(args)
            } else {
                forwardCollect(args)
            }
        }

        private fun forwardCollect(
            args: Array<Any?>
        ): Any? {
            // Re-enters dispatch with collectInto's codes, so a call routed here ends up where
            // collectInto's own call would. It returns null either way.
            val session = args[0] as CameraResolutions?
            val json = args[1] as JSONObject?
            dispatch(arrayOf(session, json), -1627207664, 1627207664, System.identityHashCode(session))
            return null
        }

        private fun writeResolutions(
            args: Array<Any?>
        ): Any? {
            // args[1] is cast to a non-null JSONObject, so a null json, which collectInto's
            // signature allows, throws here before anything is read.
            val session = args[0] as CameraResolutions?
            val json = args[1] as JSONObject
            // The list is reached in two steps: session to holder, then holder to list. If the
            // list is null, the JSON object is left untouched.
            val holder = BaseSession.dispatch(arrayOf(session), -593333096, 593333096, System.identityHashCode(session)) as ValueHolder<*>?
            val sizes = ValueHolder.dispatch(arrayOf(holder), 1311256514, -1311256514, System.identityHashCode(holder)) as List<*>?
            if (sizes != null) {
                val key = BaseProbe.dispatch(arrayOf(session), -733752059, 733752059, System.identityHashCode(session)) as String?
                val resolutions = ArrayList<String>(sizes.size)
                for (item in sizes) {
                    // Each element must be a Size; any other type throws a ClassCastException
                    // here.
                    val size = item as Size
                    // For example, Size(1920, 1080) becomes "1920x1080". The strings keep the
                    // list's order.
                    resolutions.add("${size.width}x${size.height}")
                }
                // Overwrites any value already stored under the same key.
                json.put(key, JSONArray(resolutions as Collection<Any?>))
            }
            return null
        }
    }
}
