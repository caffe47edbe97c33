/*
 * Handles EventData while the machine is in a StateVariant state: it keeps that state and attaches
 * a Frame effect carrying the event's options.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.flow2.Session.Effect
import com.jallelor.sdk.core.flow2.Session.Event
import com.jallelor.sdk.core.flow2.Session.Event.EventData
import com.jallelor.sdk.core.flow2.Session.State
import com.jallelor.sdk.core.flow2.Session.State.StateVariant
import com.tinder.StateMachine

internal class TransitionHandler(private val builder: StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<StateVariant>): (StateVariant, EventData) -> StateMachine.Graph.State.TransitionTo<State, Effect> {
    /**
     * Delegates to transitionTo, which needs the stored builder because dontTransition is an
     * extension available only inside the state definition builder's scope.
     */
    override fun invoke(p1: StateVariant, p2: EventData) = transitionTo(p1, p2)



    // Stays in the current state and emits the frame effect for the event's data
    fun transitionTo(state: StateVariant, data: EventData): StateMachine.Graph.State.TransitionTo<State, Effect> =
        with(builder) { state.dontTransition(Effect.Frame(data.options)) }
}
