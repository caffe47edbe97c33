package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.crypto.SessionUIState
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the states whose session equals the owning session
internal class SessionFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val owner: SessionImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws on any non-SessionUIState value; states for other sessions are silently
        // dropped.
        if ((value as SessionUIState).session == owner) {
            downstream.emit(value)
        }
    }
}
