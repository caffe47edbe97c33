/*
 * Handles a wrapped exception arriving while idle: the flow goes straight to Completed, and the
 * side effect is a failure outcome carrying the event's exception.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal class IdleFailureLambda(
    private val builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Idle>,
) : (FlowState.Idle, ErrorState.ExceptionWrapper) -> StateMachine.Graph.State.TransitionTo<FlowState, Task> {

    override operator fun invoke(
        idleState: FlowState.Idle,
        error: ErrorState.ExceptionWrapper,
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(builder) {
            // transitionTo is a member extension of the state definition builder, so it has to be
            // called inside with(builder).
            idleState.transitionTo(
                FlowState.Completed,
                Task.FailureOutcome(error.error),
            )
        }
}
