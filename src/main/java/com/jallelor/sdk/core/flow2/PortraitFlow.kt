/*
 * Filters another orientation flow lazily: each collect call collects the source again and routes
 * its values through a wrapping collector.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.Orientation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the non-null orientations that are not portrait. */
class PortraitFlow(private val source: Flow<Orientation?>) : Flow<Orientation?> {
    override suspend fun collect(collector: FlowCollector<Orientation?>) {
        source.collect(PortraitFilterCollector(collector))
    }

    private class PortraitFilterCollector(private val downstream: FlowCollector<Orientation?>) : FlowCollector<Orientation?> {
        override suspend fun emit(value: Orientation?) {
            // The null check comes first, so isPortrait is only called on non-null values; dropped
            // values never reach downstream.
            if (value != null && !value.isPortrait()) downstream.emit(value)
        }
    }
}
