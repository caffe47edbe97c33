/*
 * Collects the dispatcher's own flow, drops consecutive repeats as judged by SameReferenceMatcher,
 * and hands each remaining value back to that dispatcher through ModeEmitCollector.
 */
package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class StateCollectLambda(
    private val upstream: Dispatcher,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val upstreamFlow = upstream.asFlow().distinctUntilChanged(SameReferenceMatcher)
        upstreamFlow.collect(ModeEmitCollector(scope, upstream))
    }
}
