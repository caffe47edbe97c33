/*
 * Handles a start event while the flow is idle by moving to Starting with the Start side effect;
 * the event's own contents are never read.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class IdleStartLambda(
    private val builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Idle>,
) : (FlowState.Idle, ErrorState.Start) -> StateMachine.Graph.State.TransitionTo<FlowState, Task> {

    override operator fun invoke(
        idleState: FlowState.Idle,
        error: ErrorState.Start,
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(builder) {
            // Unlike the cancel and failure handlers for the idle state, this one leaves the flow
            // open instead of completing it.
            idleState.transitionTo(
                FlowState.Starting,
                Task.Start,
            )
        }
}
