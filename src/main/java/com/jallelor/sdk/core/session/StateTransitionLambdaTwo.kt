/*
 * Maps an ExceptionWrapper event received in the Stopped state to a transition in a Tinder
 * StateMachine graph. The arity-2 Lambda and Function2 types let the graph invoke this object with
 * the state and the event. invoke delegates to intTransition, which builds the result within the
 * captured builder's scope.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

internal class StateTransitionLambdaTwo(
    private val builder: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Stopped>
) : Lambda<StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task>>(2),
    Function2<SessionController.FlowState.Stopped, SessionController.ErrorState.ExceptionWrapper, StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task>> {

    override fun invoke(stopped: SessionController.FlowState.Stopped, exceptionWrapper: SessionController.ErrorState.ExceptionWrapper): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        return intTransition(stopped, exceptionWrapper)
    }

    // Stopped -> Completed, reporting the wrapped error as the outcome.
    fun intTransition(on: SessionController.FlowState.Stopped, ex: SessionController.ErrorState.ExceptionWrapper): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        // ex.error is handed on unchanged as the FailureOutcome payload. The target state matches
        // the Canceled path, so only the side effect tells the two outcomes apart.
        return with(builder) { on.transitionTo(SessionController.FlowState.Completed, SessionController.Task.FailureOutcome(ex.error)) }
    }
}
