package com.jallelor.sdk.core.session

import android.util.Size
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects Size values for the owner, but the size itself is never read.
 */
internal class StateCollector(private val owner: SessionController) : FlowCollector<Size> {
    // Every emitted size moves the state machine back to idle.
    override suspend fun emit(size: Size) {
        owner.stateMachine.transition(SessionController.ErrorState.Idle)
    }
}
