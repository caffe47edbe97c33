package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope

// Suspend block that collects the session's event flow into an EventCollector.
internal class FlowCollectLambda(
    private val owner: CaptureSession
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow ends or is cancelled; a single EventCollector receives every
        // event.
        CaptureSession.eventFlow(owner).collect(EventEmitter(owner))
    }
}
