package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.Ratio
import org.json.JSONObject

/** Writes the ratio of two counts, such as successful detections over attempts, once there is one. */
internal class RateProbe(
    key: String,
    private val ratio: Ratio,
    flags: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseProbe(key, flags) {

    override fun accept(o: JSONObject) {
        if (ratio.isReady) {
            o.put(key, ratio.readRatio().toDouble())
        }
    }
}
