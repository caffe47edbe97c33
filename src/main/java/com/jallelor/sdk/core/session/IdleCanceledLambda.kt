package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

/**
 * Cancellation while idle completes the flow at once. The canceler carried by the event goes
 * into the canceled outcome.
 */
internal class IdleCanceledLambda(
    private val builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Idle>,
) : (FlowState.Idle, ErrorState.Canceled) -> StateMachine.Graph.State.TransitionTo<FlowState, Task> {

    override operator fun invoke(
        idleState: FlowState.Idle,
        error: ErrorState.Canceled,
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(builder) {
            // transitionTo is an extension defined on the builder, so this call needs
            // with(builder).
            idleState.transitionTo(
                FlowState.Completed,
                Task.TryTransition(error.canceler),
            )
        }
}
