package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * Lambda that combines two flows
 */
internal class CombinedFlowLambda(private val source: CaptureActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the combined flow completes; nothing is forwarded until both streaming and
     * endAnimationPending have emitted at least once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The combined flow is wrapped into a boolean flow and forwarded to the host.
        BooleanFlowWrapper(
            source.streaming.combine(
                source.endAnimationPending,
                BooleanSuspendLambda()
            )
        ).collect(ForwardingCollector(source))
    }
}
