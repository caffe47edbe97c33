/*
 * Supplies the transition for a paused flow that receives an ExceptionWrapper event: the flow
 * moves to Completed and a FailedResult task wrapping the event's error is emitted. Invoke
 * receives the current state and the event from the Tinder StateMachine graph and hands them to
 * createTransition, which builds the result.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

/**
 * Keeps the paused-state builder, whose transitionTo creates the move out of Paused.
 */
internal class TransitionLambda3(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) : Lambda<StateMachine.Graph.State.TransitionTo<FlowState, Task>>(2), Function2<FlowState.Paused, ErrorState.ExceptionWrapper, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {
    /**
     * The same event type always ends the flow, with no check on the error's content.
     */
    override fun invoke(p1: FlowState.Paused, p2: ErrorState.ExceptionWrapper) = createTransition(
        p1,
        p2
    )

    // Moves from paused to completed, emitting the event's error as a side effect
    fun createTransition(
        pausedState: FlowState.Paused,
        event: ErrorState.ExceptionWrapper
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { pausedState.transitionTo(FlowState.Completed, Task.FailedResult(event.error)) }


}
