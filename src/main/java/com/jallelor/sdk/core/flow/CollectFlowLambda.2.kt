package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body that collects [flowSource]'s flow inside a coroutine scope.
 */
internal class SignalCollectLambda(
    private val flowSource: Dispatcher,
) {
    /**
     * Collects [flowSource]'s flow with a [MainDispatchCollector] bound to
     * [scope] and [flowSource].
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each call creates a new flow and collector; invoke returns only once collection ends.
        flowSource
            .createFlow()
            .collect(MainDispatchCollector(scope, flowSource))
    }
}
