/*
 * Supplies the Tinder StateMachine transition taken when a Stopped state receives a Canceled
 * event. The arity-2 Lambda base and Function2 make the object usable as the graph's two-argument
 * handler: invoke only forwards to doTransition. That method builds the TransitionTo inside the
 * scope of the captured builder.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

internal class StateTransitionLambdaFive(
    private val builder: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Stopped>
) : Lambda<StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task>>(2),
    Function2<SessionController.FlowState.Stopped, SessionController.ErrorState.Canceled, StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task>> {

    override fun invoke(stopped: SessionController.FlowState.Stopped, canceled: SessionController.ErrorState.Canceled): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        return doTransition(stopped, canceled)
    }

    // Stopped -> Completed, carrying the cancellation's cause into the side effect.
    fun doTransition(on: SessionController.FlowState.Stopped, c: SessionController.ErrorState.Canceled): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        // with(builder) is needed because transitionTo is declared inside the builder as an
        // extension on the state; only c.canceler is read from the event.
        return with(builder) { on.transitionTo(SessionController.FlowState.Completed, SessionController.Task.TryTransition(c.canceler)) }
    }
}
