/*
 * A flow collector that passes each emitted sensor sample to the sampler's addReading.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class CacheEmitter(
    private val cache: SensorSampler,
) : FlowCollector<SensorSample> {

    override suspend fun emit(value: SensorSample) {
        cache.addReading(value)
    }
}
