package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.FlowCollector

class TrueForwardingCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

    // Only true values are passed on; false values are dropped.
    override suspend fun emit(value: Boolean) {
        if (value) {
            // Value is always true here, so an all-false upstream emits nothing downstream.
            downstream.emit(value)
        }
    }
}
