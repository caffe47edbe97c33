/*
 * Narrows a stream of session UI states to those whose session equals the owner, checked as each
 * state arrives.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.crypto.SessionUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionFlow(
    private val source: Flow<SessionUIState>,
    private val owner: SessionImpl
) : Flow<SessionUIState> {

    override suspend fun collect(collector: FlowCollector<SessionUIState>) {
        // Each collect call wraps its own collector and collects source again.
        source.collect(SessionFilterCollector(collector, owner))
    }
}
