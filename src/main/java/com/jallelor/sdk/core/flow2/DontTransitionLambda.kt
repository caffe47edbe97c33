/*
 * Supplies the state machine's handler for a start event in the data state. invoke keeps the
 * current state and emits a Resume effect built from the event's kind.
 */
package com.jallelor.sdk.core.flow2

import com.tinder.StateMachine

internal class DontTransitionLambda(
    private val stateBuilder: StateMachine.GraphBuilder<EngineConfig.State, EngineConfig.Event, EngineConfig.Effect>.StateDefinitionBuilder<EngineConfig.State.StateData>
) : (EngineConfig.State.StateData, EngineConfig.Event.EventStart) -> StateMachine.Graph.State.TransitionTo<EngineConfig.State, EngineConfig.Effect> {
    override fun invoke(
        state: EngineConfig.State.StateData,
        event: EngineConfig.Event.EventStart
    ): StateMachine.Graph.State.TransitionTo<EngineConfig.State, EngineConfig.Effect> {
        val transition = createTransition(state, event)
        return transition
    }

    /**
     * dontTransition belongs to the state builder, so with(stateBuilder) is needed to call it on
     * the state.
     */
    private fun createTransition(
        state: EngineConfig.State.StateData,
        event: EngineConfig.Event.EventStart
    ) = with(stateBuilder) { state.dontTransition(EngineConfig.Effect.Resume(event.kind)) }
}
