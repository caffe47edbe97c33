/*
 * Maps each incoming number to whether its truncated Int is positive and forwards that Boolean;
 * 0.7 truncates to 0, giving false.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class ThresholdFlowCollector(private val out: FlowCollector<Boolean>) : FlowCollector<Number> {
  override suspend fun emit(value: Number) = collectValue(value)

  private suspend fun collectValue(value: Number) {
    out.emit(value.toInt() > 0)
  }
}
