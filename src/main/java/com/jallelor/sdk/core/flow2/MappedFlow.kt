package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.crypto.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that wraps every downstream collector in a [SessionStateEmitter] bound to the owner.
 */
internal class MappedFlow(
    private val upstream: Flow<SessionState>,
    private val owner: SessionImpl
) : Flow<SessionState> {
    /**
     * Each collect call gets its own SessionStateEmitter, so collectors share no emitter.
     */
    override suspend fun collect(downstream: FlowCollector<SessionState>) {
        upstream.collect(SessionStateEmitter(downstream, owner))
    }
}
