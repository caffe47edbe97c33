/*
 * Writes the device's charging state as a boolean under battery_charging, reading BatteryManager
 * afresh on each accept.
 */
package com.jallelor.sdk.core.device

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

internal class BatteryChargingProbe(context: Context) : BaseProbe("battery_charging") {

    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    override fun accept(o: JSONObject) = o.writeTo()

    private fun isCharging(): Boolean = batteryManager.isCharging

    private fun JSONObject.writeTo() {
        // put overwrites any earlier value under this key.
        put(getKey(), isCharging())
    }

}
