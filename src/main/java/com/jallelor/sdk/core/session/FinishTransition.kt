/*
 * Turns a Canceled event received while Running into a move to Completed whose side effect is an
 * AbortUiAndClaim task built from the event's canceler; invoke delegates to transition so the
 * instance fits the machine's (state, event) handler type.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class FinishTransition(private val builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Running>) : (FlowState.Running, ErrorState.Canceled) -> StateMachine.Graph.State.TransitionTo<FlowState, Task> {
    override fun invoke(running: FlowState.Running, canceled: ErrorState.Canceled): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        return transition(running, canceled)
    }

    fun transition(running: FlowState.Running, canceled: ErrorState.Canceled): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        // The returned TransitionTo only describes the move; the state machine carries it out and
        // hands the task to its listeners.
        return with(builder) {
            running.transitionTo(
                FlowState.Completed,
                Task.AbortUiAndClaim(canceled.canceler)
            )
        }
    }
}
