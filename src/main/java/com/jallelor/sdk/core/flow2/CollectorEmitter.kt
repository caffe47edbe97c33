/*
 * Handles each countdown event from the collected flow. When READY arrives and the session is
 * ready, delayed emission starts in a new coroutine. TAP_TO_START and COUNTDOWN_COMPLETE are
 * forwarded to the owner, and any other event is ignored.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.EventSource.CountdownEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class CollectorEmitter(
    private val owner: EngineConfig,
    private val scope: CoroutineScope,
) : FlowCollector<CountdownEvent> {

    override suspend fun emit(value: CountdownEvent) {
        handleState(value)
    }

    private fun handleState(state: CountdownEvent) {
        when (state) {
            CountdownEvent.READY -> {
                // A null session counts as not ready.
                if (owner.getSession()?.isReady() == true) {
                    // Launching means emit returns without waiting for the delayed work, so
                    // collection continues while it runs.
                    scope.launch {
                        DelayedEmitCoroutine(owner).run()
                    }
                }
            }

            CountdownEvent.TAP_TO_START -> {
                owner.onStateChanged(state)
            }

            CountdownEvent.COUNTDOWN_COMPLETE -> {
                owner.onStateChanged(state)
            }

            else -> {}
        }
    }
}
