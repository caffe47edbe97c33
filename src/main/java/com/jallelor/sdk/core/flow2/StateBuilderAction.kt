package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.flow2.EngineConfig.Effect
import com.jallelor.sdk.core.flow2.EngineConfig.Event
import com.jallelor.sdk.core.flow2.EngineConfig.Response2
import com.jallelor.sdk.core.flow2.EngineConfig.State
import com.tinder.StateMachine

/**
 * Registers the event handlers for a StateData state; EventStart, EventData and EventKind each
 * have their own handler.
 */
internal class StateBuilderAction(private val owner: EngineConfig) :
    (StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<State.StateData>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<State.StateData>) {
        builder.on<Event.EventStart>(DontTransitionLambda(builder))
        builder.on<Event.EventData> { event ->
            // Stay in the current state and hand the event's frame source on as the side effect
            with(builder) { this@on.dontTransition(Effect.Capture(event.frameSource)) }
        }
        // Unlike the other two events, EventKind handling also needs the owning Session.
        builder.on<Event.EventKind>(TransitionLambda(owner, builder))
        // Each flash colour shown becomes its own step.
        builder.on<Response2.ResponseBody> { body -> with(builder) { this@on.dontTransition(Effect.Fetch(body)) } }
    }
}
