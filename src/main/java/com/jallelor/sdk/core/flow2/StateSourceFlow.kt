/*
 * Adapts an untyped upstream flow into public API states, converting each value through
 * StateCollector.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateSourceFlow(
    private val upstream: Flow<Any?>
) : Flow<JalleLor.State> {
    override suspend fun collect(downstream: FlowCollector<JalleLor.State>) {
        // Each upstream value must be a SessionState, or the collector's cast throws during
        // collection.
        upstream.collect(StateCollector(downstream))
    }
}
