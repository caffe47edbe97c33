/*
 * Binds each emitted session request and camera provider pair onto the owning controller, then,
 * only when that controller holds a pending collector, starts further work in the supplied scope.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.gate.SessionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PairCollector(private val owner: CollectionController, private val scope: CoroutineScope) : FlowCollector<Pair<SessionRequest, CameraInfoProvider>> {
    override suspend fun emit(value: Pair<SessionRequest, CameraInfoProvider>) {
        owner.bindPair(value.first, value.second)
        if (owner.pendingCollector !== null) {
            // Launched rather than awaited, so emit returns before that coroutine finishes; it
            // runs after bindPair, so it sees the new pair.
            scope.launch(block = FlowCollectLambda(owner))
        }
    }
}
