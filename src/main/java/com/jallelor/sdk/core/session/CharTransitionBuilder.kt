package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionStateMachine.ErrorState
import com.jallelor.sdk.core.session.SessionStateMachine.FlowState
import com.jallelor.sdk.core.session.SessionStateMachine.Task
import com.tinder.StateMachine
import kotlin.jvm.functions.Function2

internal class CharTransitionBuilder(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Starting>) :
    Function2<FlowState.Starting, ErrorState.CharEvent, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {

    /**
     * Unlike cancel and exception, a CharEvent while Starting moves to Closed rather than Failed.
     * Task.CharAction takes nothing from the event.
     */
    override fun invoke(state: FlowState.Starting, event: ErrorState.CharEvent): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { state.transitionTo(FlowState.Closed, Task.CharAction) }
}
