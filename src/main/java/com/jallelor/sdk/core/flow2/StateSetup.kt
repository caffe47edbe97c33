/*
 * Fills in the Tinder StateMachine definition for StateVariant states. Any EntryEvent goes to
 * StateEntryHandler, and any EventData goes to TransitionHandler. Both handlers receive the same
 * definition builder that StateSetup is invoked with.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.flow2.Session.Effect
import com.jallelor.sdk.core.flow2.Session.Event
import com.jallelor.sdk.core.flow2.Session.Event.EntryEvent
import com.jallelor.sdk.core.flow2.Session.Event.EventData
import com.jallelor.sdk.core.flow2.Session.State
import com.jallelor.sdk.core.flow2.Session.State.StateVariant
import com.tinder.StateMachine

internal object StateSetup : (StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<StateVariant>) -> Unit {
    override fun invoke(p1: StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<StateVariant>) = p1.configure()
    private fun StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<StateVariant>.configure() {
        on(any<EntryEvent>(), StateEntryHandler(this))
        // The explicit Function2 type lets on() take the handler as a (StateVariant, EventData) ->
        // TransitionTo function.
        val f: Function2<StateVariant, EventData, StateMachine.Graph.State.TransitionTo<State, Effect>> = TransitionHandler(this)
        on(any<EventData>(), f)
    }
}
