/*
 * Receives each transition of the session state machine, drops invalid ones, and passes each valid
 * one's side effect to SessionController.handleSideEffect in a coroutine launched on the owner's
 * scope with the given dispatcher, so the call returns before the side effect is handled.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState as State
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import java.util.Objects
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch

internal class TransitionHandler(
    private val graphBuilder: StateMachine.GraphBuilder<State, ErrorState, Task>,
    private val owner: SessionController,
    private val dispatcher: ExecutorCoroutineDispatcher,
) : (StateMachine.Transition<State, ErrorState, Task>) -> Unit {
    override fun invoke(transition: StateMachine.Transition<State, ErrorState, Task>) {
        onTransition(transition)
    }

    private fun onTransition(transition: StateMachine.Transition<State, ErrorState, Task>) {
        // An invalid transition, where no matcher accepted the event in the current state, has no
        // side effect and is ignored.
        val validTransition = transition as? StateMachine.Transition.Valid ?: return
        val sideEffect = validTransition.sideEffect
        // These results are computed but not used.
        Objects.toString(sideEffect)
        owner.launch(dispatcher) { owner.handleSideEffect(sideEffect, transition) }
    }
}
