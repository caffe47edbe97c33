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
        // A final state pauses the active session, stops the job and clears the session.
        if (value.isFinal) {
            // With no active session the pause is skipped; cancelling and clearing still run.
            session.sessionHost?.run { pauseSession() }
            job.cancel()
            session.sessionHost = null
        }
    }
}
