/*
 * Writes the toggle's current isActive value into JSON under key; by default it is registered for
 * every SessionEvent.
 */
package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.Toggle
import org.json.JSONObject

class BooleanField(
    name: String,
    private val source: Toggle,
    events: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseProbe(name, events) {
    override fun accept(json: JSONObject) {
        json.put(key, source.isActive)
    }
}
