package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

class WrappingCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    // Only true values are passed downstream
    if (value) {
      // Runs on upstream's coroutine, so upstream waits until downstream finishes.
      downstream.emit(value)
    }
  }
}
