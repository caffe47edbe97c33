package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.Holder
import org.json.JSONObject

internal class FloatProbe(
    key: String,
    private val holder: Holder,
    flags: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseProbe(key, flags) {

    override fun accept(o: JSONObject) =  o.writeTo()

    private fun JSONObject.writeTo() {
        // When the holder has no value the key is left out, not written as null.
        if (holder.hasValue) {
            put(getKey(), holder.value)
        }
    }

}
