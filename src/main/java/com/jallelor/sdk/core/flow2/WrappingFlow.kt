/*
 * Filters a Boolean flow so each collector sees only its true values, by wrapping the collector.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WrappingFlow(
  private val upstream: Flow<Boolean>
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect call makes a fresh wrapper, so separate collections share no state.
    upstream.collect(WrappingCollector(collector))
  }
}
