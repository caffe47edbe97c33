/*
 * Writes whether the system treats the device as low-RAM, as a boolean, into the session state
 * JSON under the key given to BaseProbe. Only SessionEvent.Connected is passed to BaseProbe.
 */
package com.jallelor.sdk.core.device

import android.app.ActivityManager
import android.content.Context
import com.jallelor.sdk.core.contract.SessionEvent
import org.json.JSONObject

/**
 * Records whether the device considers itself low-RAM.
 */
internal class LowRamProbe(context: Context) : BaseProbe("low_ram", setOf(SessionEvent.Connected)) {

    private val activityManager: ActivityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    override fun accept(sessionState: JSONObject) {
        putLowRamFlag(sessionState as JSONObject)
    }

    private fun putLowRamFlag(sessionState: JSONObject) {
        putLowRam(sessionState)
    }

    private fun putLowRam(sessionState: JSONObject) {
        // JSONObject.put replaces any earlier value under the same key, so calling this more than
        // once leaves a single entry holding the latest flag.
        sessionState.put(key, activityManager.isLowRamDevice)
    }
}
