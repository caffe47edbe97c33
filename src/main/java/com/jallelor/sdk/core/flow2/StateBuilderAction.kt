package com.jallelor.sdk.core.flow2

import com.tinder.StateMachine

/**
 * Registers the event handlers for a StateData state; EventStart, EventData and EventKind each
 * have their own handler.
 */
internal class StateBuilderAction(private val owner: Session) :
    (StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<State.StateData>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<State, Event, Effect>.StateDefinitionBuilder<State.StateData>) {
        builder.on<Event.EventStart>(DontTransitionLambda(builder))
        builder.on<Event.EventData> { event ->
            // Stay in the current state and hand the event's frame source on as the side effect
            with(builder) { this@on.dontTransition(Effect.EffectWrapper(event.frameSource)) }
        }
        // Unlike the other two events, EventKind handling also needs the owning Session.
        builder.on<Event.EventKind>(TransitionLambda(owner, builder))
    }
}
