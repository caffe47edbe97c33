package com.jallelor.sdk.core.session

import com.tinder.StateMachine

internal object StateConfigurator :
    (StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Terminal>) -> Unit {

    /**
     * Adds no transitions for the terminal state, so it stays final.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Terminal>) {
    }
}
