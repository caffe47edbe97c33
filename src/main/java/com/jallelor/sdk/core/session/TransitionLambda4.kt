/*
 * Supplies the transition for a paused flow that receives an Attempt event: the flow moves to
 * Completed and a CompletedState task carrying the event's state is emitted. Invoke receives the
 * current state and the event from the Tinder StateMachine graph and hands them to
 * createTransition, which builds the result.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

/**
 * Keeps the paused-state builder, whose transitionTo creates the move from Paused to Completed.
 */
internal class TransitionLambda4(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) : Lambda<StateMachine.Graph.State.TransitionTo<FlowState, Task>>(2), Function2<FlowState.Paused, ErrorState.Attempt, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {
    /**
     * Every Attempt event ends the flow, whatever state it carries.
     */
    override fun invoke(p1: FlowState.Paused, p2: ErrorState.Attempt) = createTransition(
        p1,
        p2
    )

    // Moves from paused to completed, emitting the event's state as a side effect
    fun createTransition(
        pausedState: FlowState.Paused,
        event: ErrorState.Attempt
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { pausedState.transitionTo(FlowState.Completed, Task.CompletedState(event.state)) }


}
