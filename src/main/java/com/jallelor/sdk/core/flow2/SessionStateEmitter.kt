package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.crypto.SessionState
import kotlinx.coroutines.flow.FlowCollector

// Forwards only the states whose session is this collector's session.
class SessionStateEmitter(
    private val delegate: FlowCollector<SessionState>,
    private val session: SessionImpl
) : FlowCollector<SessionState> {
    /**
     * The cast throws if dispatch() returns anything other than an JalleLor.Session; matching uses
     * equals, not identity.
     */
    override suspend fun emit(value: SessionState) = when (value.dispatch() as JalleLor.Session) {
        session -> delegate.emit(value)
        else -> Unit
    }
}
