/*
 * Wires the Idle state of a Tinder StateMachine graph so that each of three event classes goes to
 * its own handler object, and every handler is given the same state builder it is registered on.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

/**
 * Registers the transitions of [FlowState.Idle] for the [ErrorState.Start],
 * [ErrorState.Canceled] and [ErrorState.ExceptionWrapper] events.
 */
internal object StateHandlerRegistrar : Function1<StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Idle>, Unit> {
    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Idle>) {
        // Matcher.any matches by class alone, so every Start event reaches this handler whatever
        // its fields hold.
        builder.on(StateMachine.Matcher.any(ErrorState.Start::class.java), IdleStartLambda(builder))
        builder.on(StateMachine.Matcher.any(ErrorState.Canceled::class.java), IdleCanceledLambda(builder))
        builder.on(StateMachine.Matcher.any(ErrorState.ExceptionWrapper::class.java), IdleFailureLambda(builder))
    }
}
