/*
 * Registers three handlers on the Stopped state's builder, one per event class: Wrapper, Canceled
 * and ExceptionWrapper. invoke and configure both reach registerMatchers, so the object can serve
 * as the state's definition block, and every handler receives the same builder.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal object StateGraphSetup : (StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Stopped>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Stopped>) {
        configure(builder)
    }

    fun configure(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Stopped>) {
        registerMatchers(builder)
    }

    private fun registerMatchers(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Stopped>) {
        // Matcher.any accepts every event of the given class; when an event arrives in Stopped,
        // the machine runs the first registered matcher that accepts it.
        builder.on(
            StateMachine.Matcher.any(ErrorState.Wrapper::class.java),
            StateTransitionLambdaOne(builder)
        )
        builder.on(
            StateMachine.Matcher.any(ErrorState.Canceled::class.java),
            StateTransitionLambdaFive(builder)
        )
        builder.on(
            StateMachine.Matcher.any(ErrorState.ExceptionWrapper::class.java),
            StateTransitionLambdaTwo(builder)
        )
    }
}
