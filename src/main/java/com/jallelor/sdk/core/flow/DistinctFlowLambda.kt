/*
 * Forwards the session's flow to an EmitCollector built from the given scope and session.
 */
package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class DistinctFlowLambda(private val owner: CaptureSession) {
    suspend fun collectDistinct(scope: CoroutineScope) {
        // A value equal to the previous one under ValuePairComparator is skipped, so the collector
        // sees only changes.
        owner.createFlow()
            .distinctUntilChanged(ValuePairComparator)
            .collect(EmitCollector(scope, owner))
    }
}
