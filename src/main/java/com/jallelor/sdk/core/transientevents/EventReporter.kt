/*
 * Dispatches session events to probes: onEvent reaches only session controllers, while resolve
 * returns a fresh JSON object that each probe supporting the event fills in list order.
 */
package com.jallelor.sdk.core.transientevents

import com.jallelor.sdk.core.callbacks.EventListener
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseProbe
import com.jallelor.sdk.core.device.SessionController
import org.json.JSONObject

class EventReporter(private val listeners: List<BaseProbe>) : EventListener<JSONObject> {

    /**
     * Non-controller probes are skipped, and an empty list does nothing.
     */
    override fun onEvent(event: SessionEvent) {
        listeners.filterIsInstance<SessionController>().forEach { it.onEvent(event) }
    }

    override fun resolve(event: SessionEvent): JSONObject {
        val eventData = eventToJson(event)

        // Only the listeners that handle this event write into the shared JSON
        listeners.filter { it.supportsFlag(event) }.forEach {
            it.accept(eventData)
        }

        // If no probe supports the event, the object comes back empty.
        return eventData
    }

    private fun buildEventJson(event: SessionEvent): JSONObject {
        return JSONObject()
    }

    private fun eventToJson(event: SessionEvent): JSONObject {

        val eventData = buildEventJson(event)

        return eventData
    }
}
