/*
 * Starts the owner's clock from the request's capture settings only when they are enabled. It then
 * collects the owner's countdown events through a CollectorEmitter that is tied to the caller's
 * scope.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Clock
import com.jallelor.sdk.core.events.EventSource.CountdownEvent
import com.jallelor.sdk.core.gate.SessionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Schedules the capture settings when they are enabled, then collects the owner's countdown events.
internal class CollectFlowCoroutine(
    private val owner: EngineConfig,
    private val source: SessionRequest,
) {
    suspend fun collectEvents(scope: CoroutineScope) {
        if (source.captureSettings.isEnabled) {
            val clock: Clock = owner.clock
            clock.begin(source.captureSettings, EmitLambda(owner))
        }

        val flow: Flow<CountdownEvent> = owner.sourceFlow
        // Collecting suspends until the source flow completes, so collectEvents returns only when
        // that flow ends.
        flow.collect(CollectorEmitter(owner, scope))
    }
}
