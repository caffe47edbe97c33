package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.flow2.SensorSample
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/**
 * Flow collector that forwards each emitted SensorSample to the owner's current session,
 * if there is one, while holding the owner's mutex.
 * @param owner the flow controller that owns this collector.
 */
class ReturnCollector(private val owner: FlowController) : FlowCollector<SensorSample> {
    override suspend fun emit(value: SensorSample) {
        // Mutex is not reentrant, so emit must not be called while owner.mutex is already held.
        owner.mutex.withLock {
            // Samples arriving with no session are dropped.
            owner.session?.onEvent(value)
        }
    }
}
