/*
 * Coroutine body that, when invoked, takes the owner's frame flow, wraps it as a Boolean flow and
 * collects it with a collector bound to that owner.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.FrameSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class FlowCollectLambda(private val owner: CollectionController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        collectFlow()
    }

    private suspend fun collectFlow() {
        val cameraFrames: Flow<FrameSource> = CollectionController.framesFlow(owner)
        val states: Flow<Boolean> = BooleanMappingFlow(cameraFrames)
        // collect suspends here until the Boolean flow completes or the coroutine is cancelled.
        states.collect(BooleanCollector(owner))
    }
}
