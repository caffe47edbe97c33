/*
 * Turns each location emission into a blur layer on the host, with the blur value falling as the
 * emitted fraction rises.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.Emission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressCollector(private val host: Dispatcher) : FlowCollector<Emission.Location> {

    override suspend fun emit(value: Emission.Location) {
        // The emit suspends until this block finishes on the main dispatcher, so collection waits
        // for each blur to be applied.
        withContext(Dispatchers.Main) {
            // Inverts the fraction: 0.25 gives a 0.75 layer and 1.0 gives 0.
            host.applyBlur(AbstractColorSetting.CropRegion.BlurLayer(1f - value.fraction().toFloat()))
        }
    }
}
