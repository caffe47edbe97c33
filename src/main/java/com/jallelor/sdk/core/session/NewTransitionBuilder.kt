package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class NewTransitionBuilder(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Starting>) :
    Function2<FlowState.Starting, ErrorState.ExceptionWrapper, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {

    /**
     * An exception while Starting moves to Completed, and the wrapped error is handed on unchanged
     * inside Task.OutcomeNewError to whoever runs the side effect.
     */
    override fun invoke(state: FlowState.Starting, event: ErrorState.ExceptionWrapper): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        return with(stateBuilder) { state.transitionTo(FlowState.Completed,
            Task.FailureOutcome(event.error)
        ) }
    }
}
