/*
 * Forwards each non-null capture mode a flow emits to the dispatcher's subscribeCoroutine.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.Emission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ModeEmitCollector(
    private val scope: CoroutineScope,
    private val upstream: Dispatcher,
) : FlowCollector<Emission.CaptureMode?> {

    override suspend fun emit(value: Emission.CaptureMode?) {
        // Null values are dropped without any context switch.
        if (value != null) {
            // Switching to the main dispatcher suspends this emit until subscribeCoroutine
            // returns, so the next value is not delivered before then.
            withContext(Dispatchers.Main) {
                upstream.subscribeCoroutine(value)
            }
        }
    }
}
