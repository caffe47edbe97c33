/*
 * Reads the remaining battery charge from the system battery service and writes it as an integer
 * into the session state JSON under the key given to BaseProbe, each time accept is called.
 */
package com.jallelor.sdk.core.device

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

/**
 * Records the battery charge percentage.
 */
internal class BatteryLevelProbe(context: Context) : BaseProbe("battery_level") {

    private val batteryManager: BatteryManager =
        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    override fun accept(sessionState: JSONObject) {
        putBatteryLevel(sessionState as JSONObject)
    }

    private fun readBatteryLevel(): Int {
        // The capacity property is a percentage from 0 to 100; devices that cannot report it
        // return Integer.MIN_VALUE or 0, depending on API level.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    private fun putBatteryLevel(sessionState: JSONObject) {
        sessionState.put(key, readBatteryLevel())
    }
}
