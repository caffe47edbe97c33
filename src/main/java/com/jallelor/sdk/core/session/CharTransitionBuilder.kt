package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class CharTransitionBuilder(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Starting>) :
    Function2<FlowState.Starting, ErrorState.CharEvent, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {

    /**
     * Unlike cancel and exception, a CharEvent while Starting moves on to Stopped rather than Completed.
     * Task.CharAction takes nothing from the event.
     */
    override fun invoke(state: FlowState.Starting, event: ErrorState.CharEvent): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { state.transitionTo(FlowState.Stopped, Task.CharAction) }
}
