package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.crypto.SessionState
import kotlinx.coroutines.flow.FlowCollector

// Forwards only the states whose session is this collector's session.
internal class SessionStateEmitter(
    private val delegate: FlowCollector<SessionState>,
    private val session: SessionImpl
) : FlowCollector<SessionState> {
    /**
     * Matching uses equals, not identity.
     */
    override suspend fun emit(value: SessionState) = when (value.session) {
        session -> delegate.emit(value)
        else -> Unit
    }
}
