package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import org.json.JSONObject

/**
 * Flags default to every SessionEvent, so all flags are supported.
 */
internal abstract class BaseProbe(
    private val key: String,
    private val flags: Set<SessionEvent> = SessionEvent.values().toSet()
) : Callback<JSONObject> {

    fun supportsFlag(flag: SessionEvent) = flags.contains(flag)

    fun getKey() = key

}
