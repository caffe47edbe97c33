/*
 * Supplies the transition for a paused flow that receives a NumberResult event: the flow stays
 * paused and a SuccessOutcome task carrying the event's value2 is emitted. The Tinder StateMachine
 * graph builder calls invoke with the current state and the event, and invoke hands both to
 * createTransition.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

/**
 * Keeps the paused-state definition builder because dontTransition is a member extension that
 * needs this builder as its receiver.
 */
internal class TransitionLambda1(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) : Lambda<StateMachine.Graph.State.TransitionTo<FlowState, Task>>(2), Function2<FlowState.Paused, ErrorState.NumberResult, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {
    /**
     * The arity 2 given to Lambda matches the two parameters taken here.
     */
    override fun invoke(p1: FlowState.Paused, p2: ErrorState.NumberResult) = createTransition(
        p1,
        p2
    )

    // Stays in the paused state and emits the event's value as a side effect
    fun createTransition(
        pausedState: FlowState.Paused,
        event: ErrorState.NumberResult
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { pausedState.dontTransition(Task.SuccessOutcome(event.value2)) }


}
