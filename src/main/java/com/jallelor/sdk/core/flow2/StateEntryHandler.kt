/*
 * Answers an EventVariant in a StateVariant by keeping the same state and emitting an
 * EffectVariant that wraps the event.
 */
package com.jallelor.sdk.core.flow2

import com.tinder.StateMachine

internal class StateEntryHandler(
    private val stateBuilder: StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<State.StateVariant>
) : (State.StateVariant, Event.EventVariant) -> StateMachine.Graph.State.TransitionTo<State, Effect> {
    override fun invoke(
        state: State.StateVariant,
        event: Event.EventVariant
    ): StateMachine.Graph.State.TransitionTo<State, Effect> {
        // dontTransition is a member extension of the state builder, so it is only callable inside
        // this with block.
        return with(stateBuilder) { state.dontTransition(Effect.EffectVariant(event)) }
    }
}
