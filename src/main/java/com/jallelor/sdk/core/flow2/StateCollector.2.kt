package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.crypto.SessionState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each upstream session state to its public API state before passing it on.
 */
class StateCollector(
    private val downstream: FlowCollector<JalleLor.State>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-SessionState value, null included, throws here and ends the collection.
        val sessionState = value as SessionState
        downstream.emit(sessionState.state)
    }
}
