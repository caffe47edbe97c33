/*
 * Handles a Canceled event while the session is Paused: the machine moves to Completed and emits
 * an AbortClaim task carrying the event's canceler.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

internal class ForStateHandler(
    private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>,
) : (FlowState.Paused, ErrorState.Canceled) -> TransitionTo<FlowState, Task> {
    override fun invoke(paused: FlowState.Paused, canceled: ErrorState.Canceled): TransitionTo<FlowState, Task> {
        // transitionTo is a member extension of the state builder, so it is only reachable inside
        // with(stateBuilder).
        return with(stateBuilder) { paused.transitionTo(FlowState.Completed, Task.AbortClaim(canceled.canceler)) }
    }
}
