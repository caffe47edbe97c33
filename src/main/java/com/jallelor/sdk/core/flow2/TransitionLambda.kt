/*
 * Decides whether a kind event moves the data state to Idle. invoke checks the owner's session.
 * When that check fails, the state stays put unless the owner's session state exists and reports
 * ready. Otherwise handleTransition moves to Idle with no effect.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.identity.Session
import com.tinder.StateMachine

internal class TransitionLambda(
    private val owner: EngineConfig,
    private val stateBuilder: StateMachine.GraphBuilder<EngineConfig.State, EngineConfig.Event, EngineConfig.Effect>.StateDefinitionBuilder<EngineConfig.State.StateData>
) : (EngineConfig.State.StateData, EngineConfig.Event.EventKind) -> StateMachine.Graph.State.TransitionTo<EngineConfig.State, EngineConfig.Effect> {
    override fun invoke(
        state: EngineConfig.State.StateData,
        event: EngineConfig.Event.EventKind
    ): StateMachine.Graph.State.TransitionTo<EngineConfig.State, EngineConfig.Effect> {
        // A passing session check goes straight to Idle; the session state is read only when the
        // check fails.
        if (!Session.check(owner.session)) {
            val sessionState = owner.sessionState
            // Stay in the current state unless a valid session state is available
            if (sessionState == null || !sessionState.isReady()) {
                return with(stateBuilder) { state.dontTransition() }
            }
        }
        return handleTransition(state)
    }

    /**
     * The null effect argument means the move to Idle emits no side effect.
     */
    private fun handleTransition(
        state: EngineConfig.State.StateData
    ) = with(stateBuilder) { state.transitionTo(EngineConfig.State.Idle, null) }
}
