/*
 * Wraps a Boolean flow so collectors receive only its true values; false values are dropped.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowWrapper(private val upstream: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a new upstream collection with its own filter.
        upstream.collect(TrueForwardingCollector(collector))
    }
}
