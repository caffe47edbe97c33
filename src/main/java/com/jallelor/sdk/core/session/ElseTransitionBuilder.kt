package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class ElseTransitionBuilder(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Starting>) :
    Function2<FlowState.Starting, ErrorState.Canceled, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {

    /**
     * A cancel while Starting always moves to Completed. The outcome is built from
     * event.canceler each time the event fires, not once at registration.
     */
    override fun invoke(state: FlowState.Starting, event: ErrorState.Canceled): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { state.transitionTo(FlowState.Completed, Task.TryTransition(event.canceler)) }
}
