/*
 * Applies each collected UiUpdate to the capture activity on the main dispatcher: Visible emits
 * true to streaming, Hidden clears state, and UpdateUI submits its updates.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.events.UiUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class StateEmitCollector(
    private val repository: CaptureActivity,
) : FlowCollector<UiUpdate> {

    override suspend fun emit(value: UiUpdate) {
        // withContext suspends emit until the activity call finishes, so the flow's updates are
        // applied one at a time, in order.
        withContext(Dispatchers.Main) {
            when (value) {
                is UiUpdate.Visible -> repository.streaming.emit(true)
                is UiUpdate.Hidden -> repository.clearState()
                is UiUpdate.UpdateUI -> repository.submitItems(value.updates)
            }
        }
    }
}
