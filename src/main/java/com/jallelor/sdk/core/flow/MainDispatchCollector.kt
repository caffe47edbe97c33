package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.Emission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that, for each emitted event, switches to `Dispatchers.Main` and hands
 * the event to [MainDispatchLambda] together with the captured [Dispatcher].
 */
internal class MainDispatchCollector(
    private val opened: CoroutineScope,
    private val dispatcher: Dispatcher
) : FlowCollector<Emission.ClassForEvent> {

    override suspend fun emit(value: Emission.ClassForEvent) {
        collectOnMain(value)
    }

    private suspend fun collectOnMain(forEvent: Emission.ClassForEvent) {
        // Suspends emit until the handler returns on the main thread, so events are handled one at
        // a time in emission order and the upstream collector waits meanwhile.
        withContext(Dispatchers.Main) {
            MainDispatchLambda(forEvent, dispatcher).handleEvent()
        }
    }
}
