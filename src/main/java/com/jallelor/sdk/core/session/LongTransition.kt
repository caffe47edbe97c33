/*
 * Handles an Empty event in the Failed state by moving to Completed and emitting an
 * AbortUiAndClaim task. The class is a function of origin state and event so it can be registered
 * as the handler, and invoke only forwards to toLongTransition.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine

/**
 * The builder held here provides the scope in which transitionTo is called inside
 * toLongTransition.
 */
internal class LongTransition(
    private val stateBuilder: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Failed>
) : (SessionController.FlowState.Failed, SessionController.ErrorState.Empty) -> StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {

    fun toLongTransition(origin: SessionController.FlowState.Failed, empty: SessionController.ErrorState.Empty) =
        with(stateBuilder) {
            // Empty carries no data, so the task's argument is always the fixed
            // Canceler.USER rather than anything from the event.
            origin.transitionTo(
                SessionController.FlowState.Completed,
                SessionController.Task.AbortUiAndClaim(Canceler.USER)
            )
        }

    override fun invoke(
        p1: SessionController.FlowState.Failed, p2: SessionController.ErrorState.Empty
    ): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        return toLongTransition(p1, p2)
    }
}
