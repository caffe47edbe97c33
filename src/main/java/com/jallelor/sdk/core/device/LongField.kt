/*
 * Copies a MarkTimer's markTime into JSON under key, only when the timer is marked; listens to
 * every SessionEvent unless told otherwise.
 */
package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.MarkTimer
import org.json.JSONObject

class LongField(
    name: String,
    @JvmField var source: MarkTimer,
    events: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseProbe(name, events) {
    override fun accept(json: JSONObject) {
        // Nothing is written while the timer holds no value
        if (source.isMarked) {
            json.put(key, source.markTime)
        }
    }
}
