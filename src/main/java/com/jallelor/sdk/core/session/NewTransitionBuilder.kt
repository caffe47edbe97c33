package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionStateMachine.ErrorState
import com.jallelor.sdk.core.session.SessionStateMachine.FlowState
import com.jallelor.sdk.core.session.SessionStateMachine.Task
import com.tinder.StateMachine
import kotlin.jvm.functions.Function2

internal class NewTransitionBuilder(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Starting>) :
    Function2<FlowState.Starting, ErrorState.ExceptionWrapper, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {

    /**
     * An exception while Starting moves to Failed, and the wrapped error is handed on unchanged
     * inside Task.OutcomeNewError to whoever runs the side effect.
     */
    override fun invoke(state: FlowState.Starting, event: ErrorState.ExceptionWrapper): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        return with(stateBuilder) { state.transitionTo(FlowState.Failed,
            Task.OutcomeNewError(event.error)
        ) }
    }
}
