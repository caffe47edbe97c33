package com.jallelor.sdk.core.events2

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseSession
import com.jallelor.sdk.core.timing.Counter
import com.jallelor.sdk.core.timing.ValueHolder
import org.json.JSONObject

/** Writes the progress reported so far. Nothing is written while the holder is empty. */
class ReportValueProbe internal constructor(
    holder: ValueHolder<Counter>,
    invalidationEvents: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseSession<Counter>("reported_progress", holder, invalidationEvents) {

    override fun accept(json: JSONObject) {
        val value = timedProvider().value ?: return
        json.put(key, value.getCounter().get())
    }
}
