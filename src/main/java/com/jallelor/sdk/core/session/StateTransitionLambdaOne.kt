/*
 * Handles a Wrapper event arriving while the machine is Stopped, as a two-argument handler for a
 * Tinder StateMachine graph. invoke passes both arguments to newTransition, which asks the
 * captured Stopped builder for a TransitionTo.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

internal class StateTransitionLambdaOne(
    private val builder: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Stopped>
) : Lambda<StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task>>(2),
    Function2<SessionController.FlowState.Stopped, SessionController.ErrorState.Wrapper, StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task>> {

    override fun invoke(stopped: SessionController.FlowState.Stopped, wrapper: SessionController.ErrorState.Wrapper): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        return newTransition(stopped, wrapper)
    }

    // Stopped -> Running, with no side effect to run.
    fun newTransition(on: SessionController.FlowState.Stopped, wrap: SessionController.ErrorState.Wrapper): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        // Only the event's type selects this path. Nothing inside the Wrapper is read, so every
        // Wrapper received in Stopped leads to Running.
        return with(builder) { on.transitionTo(SessionController.FlowState.Running, SessionController.Task.VoidAction) }
    }
}
