package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionStateMachine.ErrorState
import com.jallelor.sdk.core.session.SessionStateMachine.FlowState
import com.jallelor.sdk.core.session.SessionStateMachine.Task
import com.tinder.StateMachine
import kotlin.jvm.functions.Function2

internal class ElseTransitionBuilder(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Starting>) :
    Function2<FlowState.Starting, ErrorState.Canceled, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {

    /**
     * A cancel while Starting always moves to Failed. The outcome is built from
     * event.tryTransition() each time the event fires, not once at registration.
     */
    override fun invoke(state: FlowState.Starting, event: ErrorState.Canceled): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { state.transitionTo(FlowState.Failed, Task.OutcomeCanceled(event.tryTransition())) }
}
