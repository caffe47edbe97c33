/*
 * Handles a NumberResult event in the Failed state: the machine stays in Failed and emits a
 * SuccessOutcome task carrying the event's value2. As a two-argument function type, an instance
 * can be registered as the event handler, and invoke delegates to toCaseTransition.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine

internal class CaseTransition(
    private val stateBuilder: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Failed>
) : (SessionController.FlowState.Failed, SessionController.ErrorState.NumberResult) -> StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {

    fun toCaseTransition(origin: SessionController.FlowState.Failed, empty: SessionController.ErrorState.NumberResult) =
        with(stateBuilder) {
            // dontTransition keeps the machine in Failed while still emitting the task.
            origin.dontTransition(
                SessionController.Task.SuccessOutcome((empty).value2),
            )
        }

    override fun invoke(
        p1: SessionController.FlowState.Failed, p2: SessionController.ErrorState.NumberResult
    ): StateMachine.Graph.State.TransitionTo<SessionController.FlowState, SessionController.Task> {
        return toCaseTransition(p1, p2)
    }

}
