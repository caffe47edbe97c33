/*
 * Registers the event handlers for the Starting state of the session state graph. The object is a
 * function over Starting's definition builder, and invoke calls defineStates on it, which binds
 * one handler per event type through on<...>.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine

/**
 * Defines the transitions of the [SessionController.FlowState.Starting] state.
 */
internal object StateGraphSetup2 : (StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Starting>) -> Unit {

    /**
     * Augments the [SessionController.FlowState.Starting] state with its valid transitions.
     */
    private fun StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Starting>.defineStates() {
        // Each handler is built around this same builder, so the transitions it returns are
        // created within the Starting definition.
        on<SessionController.ErrorState.CharEvent>(CharTransitionBuilder(this))
        on<SessionController.ErrorState.Canceled>(ElseTransitionBuilder(this))
        on<SessionController.ErrorState.ExceptionWrapper>(NewTransitionBuilder(this))
    }

    override fun invoke(p1: StateMachine.GraphBuilder<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>.StateDefinitionBuilder<SessionController.FlowState.Starting>) {
        p1.defineStates()
    }
}
