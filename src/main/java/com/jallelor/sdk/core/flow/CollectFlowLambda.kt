/*
 * Suspends while collecting the host's progress flow, handing every value to a ProgressCollector
 * bound to that same host.
 */
package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope

internal class CollectFlowLambda(private val host: Dispatcher) {

    suspend operator fun invoke(scope: CoroutineScope) {
        host.progressFlow().collect(ProgressCollector(host))
    }
}
