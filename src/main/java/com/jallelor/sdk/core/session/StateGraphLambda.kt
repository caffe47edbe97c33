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
            // An idle event returns to FlowState.Idle and emits Task.Request. Canceling emits
            // Task.Cancel, and a wrapped exception ends in Completed.
            on<ErrorState.Idle> {
                transitionTo(FlowState.Idle, Task.Request)
            }
            on<ErrorState.Canceled> {
                transitionTo(FlowState.Canceled, Task.Cancel)
            }
            on<ErrorState.ExceptionWrapper> { event ->
                transitionTo(FlowState.Completed, Task.FailureOutcome(event.error))
            }
        }
    }
}
