/*
 * Handles an Idle event arriving in Running by moving to Failed with the ThisAction task; the Idle
 * argument is never read, so only the event's type decides this outcome.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class RequestTransition(private val builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Running>) : (FlowState.Running, ErrorState.Idle) -> StateMachine.Graph.State.TransitionTo<FlowState, Task> {
    override fun invoke(running: FlowState.Running, idle: ErrorState.Idle): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        return transition(running, idle)
    }

    fun transition(running: FlowState.Running, idle: ErrorState.Idle): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        // with(builder) is needed because transitionTo is defined on the builder, not on
        // FlowState.
        return with(builder) { running.transitionTo(FlowState.Failed, Task.ThisAction) }
    }
}
