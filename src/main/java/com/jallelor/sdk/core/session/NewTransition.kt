/*
 * Handles an ExceptionWrapper event in the Failed state by moving to Completed and emitting an
 * AbortedResult task with the wrapped error. Being a function of origin state and event, it can be
 * registered as the handler, with invoke forwarding to toNewTransition.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine

internal class NewTransition(
    private val stateBuilder: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Failed>
) : (SessionController.FlowState.Failed, SessionController.ErrorState.ExceptionWrapper) -> StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {

    fun toNewTransition(origin: SessionController.FlowState.Failed, empty: SessionController.ErrorState.ExceptionWrapper) =
        with(stateBuilder) {
            origin.transitionTo(
                SessionController.FlowState.Completed,
                SessionController.Task.AbortedResult(empty.error)
            )
        }

    override fun invoke(
        p1: SessionController.FlowState.Failed, p2: SessionController.ErrorState.ExceptionWrapper
    ): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        return toNewTransition(p1, p2)
    }
}
