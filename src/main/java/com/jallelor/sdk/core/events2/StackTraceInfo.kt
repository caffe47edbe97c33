/*
 * Writes a stack trace, fetched through CameraApi, into a JSON object as an array of frame strings
 * under the probe's "stacktrace" key. accept and the private collectInto both go through the
 * companion dispatch. Unlike the camera sizes class, a result other than 1 here goes to
 * forwardCollect, which re-enters dispatch with collectInto's codes. A result of exactly 1 goes to
 * writeStackTrace.
 */
package com.jallelor.sdk.core.events2

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseProbe
import com.jallelor.sdk.core.utils.CameraApi
import org.json.JSONArray
import org.json.JSONObject

class StackTraceInfo internal constructor(
    invalidationEvents: Set<SessionEvent>) : BaseProbe("stacktrace", invalidationEvents) {
    override fun accept(json: JSONObject) {
        dispatch(arrayOf(this, json), -1613596542, 1613596542, System.identityHashCode(this))
    }

    private fun collectInto(json: JSONObject?) {
        dispatch(arrayOf(this, json), -1236013466, 1236013467, System.identityHashCode(this))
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
            val notIdentity = identity.inv()
            val mixed = notIdentity or code
            val notOffset = offset.inv()
            val notCode = code.inv()
            // The result is compared with 1 only. The codes come from the caller, and the identity
            // is the instance's identity hash.
            return if (code * -51 + offset * 53 + (mixed or offset).inv() * 52 +
                (mixed.inv() or ((notOffset or code).inv() or (notOffset or notIdentity).inv())) * -52 +
                ((notCode or offset).inv() or (notIdentity or notCode).inv()) * 52 != 1) {
                forwardCollect(args)
            } else {
                writeStackTrace(args)
            }
        }

        private fun forwardCollect(
            args: Array<Any?>
        ): Any? {
            // Repeats collectInto's call, so forwarding reaches the same outcome as calling
            // collectInto directly. It always returns null.
            val probe = args[0] as StackTraceInfo?
            val json = args[1] as JSONObject?
            dispatch(arrayOf(probe, json), -1236013466, 1236013467, System.identityHashCode(probe))
            return null
        }

        private fun writeStackTrace(
            args: Array<Any?>
        ): Any? {
            // A null json in args[1] throws at the non-null cast on the next line.
            val probe = args[0] as StackTraceInfo?
            val json = args[1] as JSONObject
            // CameraApi.dispatch gets an empty argument array and the current time truncated to
            // Int in the identity position. When it returns null, nothing is written.
            @Suppress("UNCHECKED_CAST")
            val elements = CameraApi.dispatch(arrayOf(), 1420837126, -1420837125, System.currentTimeMillis().toInt()) as Array<StackTraceElement>?
            if (elements != null) {
                val key = BaseProbe.dispatch(arrayOf(probe), -733752059, 733752059, System.identityHashCode(probe)) as String?
                val frames = ArrayList<String>(elements.size)
                val length = elements.size
                var index = 0
                // Copies frames in array order, index 0 first. Each frame uses
                // StackTraceElement.toString, such as "pkg.Cls.run(Cls.java:42)".
                while (index < length) {
                    frames.add(elements[index].toString())
                    index++
                }
                // Replaces any value already stored under the key. An empty trace writes an empty
                // array.
                json.put(key, JSONArray(frames as Collection<Any?>))
            }
            return null
        }
    }
}
