package com.jallelor.sdk.core.events2

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseSession
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.timing.ValueHolder
import org.json.JSONObject

/** Writes the camera API in use. Nothing is written while the holder is empty. */
class TransportValueProbe internal constructor(
    holder: ValueHolder<CameraApi>,
    invalidationEvents: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseSession<CameraApi>("camera_api", holder, invalidationEvents) {

    override fun accept(json: JSONObject) {
        val value = timedProvider().value ?: return
        json.put(key, value.name)
    }
}
