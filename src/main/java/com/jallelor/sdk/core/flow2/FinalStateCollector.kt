package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.flow.FlowCollector

internal class FinalStateCollector(private val session: SessionImpl, private val job: CompletableJob) :
    FlowCollector<JalleLor.State> {
    /**
     * Non-final states are ignored.
     */
    override suspend fun emit(value: JalleLor.State) {
        // A final state shuts down the active session, stops the job and clears the session.
        if (value.isFinal) {
            // With no active session the shut-down is skipped; cancelling and clearing still run.
            session.sessionHost?.run { shutDown() }
            job.cancel()
            session.sessionHost = null
        }
    }
}
