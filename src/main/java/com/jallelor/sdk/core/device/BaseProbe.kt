/*
 * Base for probes that write one reading under their key into a JSONObject; by default a probe
 * supports every SessionEvent.
 */
package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import org.json.JSONObject

abstract class BaseProbe(
    @JvmField protected val key: String,
    private val flags: Set<SessionEvent> = SessionEvent.values().toSet()
) : Callback<JSONObject> {

    fun supportsFlag(flag: SessionEvent) = flags.contains(flag)

    fun getKey() = key

    companion object {
        /** Route 0 reads the key of the probe in args[0]. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? = when (first + second) {
            // The route is the sum of first and second, so first=2, second=-2 also reads the key;
            // any other sum gives null.
            0 -> (args[0] as BaseProbe).getKey()
            else -> null
        }
    }

}
