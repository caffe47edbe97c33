package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.State
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

/**
 * Handles a cancel while paused. It ends in Completed rather than Failure and hands the cancel
 * reason to AbortClaim.
 */
internal class ForStateHandler(
    private val stateBuilder: StateMachine.GraphBuilder<State, ErrorState, Task>.StateDefinitionBuilder<State.Paused>,
) : (State.Paused, ErrorState.Canceled) -> TransitionTo<State, Task> {
    override fun invoke(paused: State.Paused, canceled: ErrorState.Canceled): TransitionTo<State, Task> {
        // transitionTo is a member extension of the state builder, so it only resolves inside this
        // scope.
        return with(stateBuilder) { paused.transitionTo(State.Completed, Task.AbortClaim(canceled.reason)) }
    }
}
