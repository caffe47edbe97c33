/*
 * Maps a Running state and an ExceptionWrapper event to a move into Completed that carries the
 * event's error as an AbortedResult task; invoke just forwards to transition, so the object can
 * serve as the machine's handler function.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class CancelTransition(private val builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Running>) : (FlowState.Running, ErrorState.ExceptionWrapper) -> StateMachine.Graph.State.TransitionTo<FlowState, Task> {
    override fun invoke(running: FlowState.Running, exceptionWrapper: ErrorState.ExceptionWrapper): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        return transition(running, exceptionWrapper)
    }

    fun transition(running: FlowState.Running, exceptionWrapper: ErrorState.ExceptionWrapper): StateMachine.Graph.State.TransitionTo<FlowState, Task> {
        // transitionTo is a member extension of the builder, so it resolves only inside
        // with(builder).
        return with(builder) {
            running.transitionTo(FlowState.Completed,
                Task.AbortedResult(exceptionWrapper.error)
            )
        }
    }
}
