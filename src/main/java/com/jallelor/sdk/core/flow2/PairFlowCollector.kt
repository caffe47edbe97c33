/*
 * Each received pair first starts sampling, then passes its Long to updateTimestamp only when its
 * Boolean is true.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class PairFlowCollector(private val sampler: SensorSampler2) : FlowCollector<Pair<Long, Boolean>> {
  override suspend fun emit(value: Pair<Long, Boolean>) = emitPair(value)

  private suspend fun emitPair(value: Pair<Long, Boolean>) {
    sampler.startSampling()
    if (value.second) sampler.updateTimestamp(value.first)
  }
}
