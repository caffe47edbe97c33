package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

// Registers the event handlers of the running state.
internal object StateGraphLambda :
    (StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Running>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Running>) {
        // Each event leaves the running state. The task passed to transitionTo is the side effect
        // of that transition.
        with(builder) {
            // An idle event (the preview size) starts streaming in Failed. Canceling and a wrapped
            // exception end in Completed.
            on(StateMachine.Matcher.any(ErrorState.Idle::class.java), RequestTransition(builder))
            on(StateMachine.Matcher.any(ErrorState.Canceled::class.java), FinishTransition(builder))
            on(StateMachine.Matcher.any(ErrorState.ExceptionWrapper::class.java), CancelTransition(builder))
        }
    }
}
