/*
 * Feeds a session's cached state, then its live raw states, into a collector built from that
 * session and job.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onSubscription

internal class StateCollector(private val session: SessionImpl, private val job: CompletableJob) {

    suspend fun collectState(scope: CoroutineScope) {
        // onSubscription runs emitAll only after the subscription to rawStates is registered, so
        // the cached state reaches the collector before any raw states.
        session.rawStates.onSubscription { emitAll(session.cachedState) }.collect(SessionStateCollector(session, job))
    }
}
