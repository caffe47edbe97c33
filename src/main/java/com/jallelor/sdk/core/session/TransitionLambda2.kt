/*
 * Supplies the transition for a paused flow that receives a NullResult event: the flow stays
 * paused and the Terminal task is emitted. The event carries no data that is read. Invoke gets the
 * current state and the event from the Tinder StateMachine graph and hands them to
 * createTransition.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

/**
 * Keeps the paused-state builder so createTransition can call dontTransition within its receiver
 * scope.
 */
internal class TransitionLambda2(private val stateBuilder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) : Lambda<StateMachine.Graph.State.TransitionTo<FlowState, Task>>(2), Function2<FlowState.Paused, ErrorState.NullResult, StateMachine.Graph.State.TransitionTo<FlowState, Task>> {
    /**
     * The event is passed on but never read, since Terminal takes no arguments.
     */
    override fun invoke(p1: FlowState.Paused, p2: ErrorState.NullResult) = createTransition(
        p1,
        p2
    )

    // Stays in the paused state and emits the terminal side effect
    fun createTransition(
        pausedState: FlowState.Paused,
        event: ErrorState.NullResult
    ): StateMachine.Graph.State.TransitionTo<FlowState, Task> =
        with(stateBuilder) { pausedState.dontTransition(Task.Terminal) }


}
