package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

/**
 * Wires the Paused state, where the session awaits the verdict.
 */
internal object GraphConfigurer :
    (StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) {
        configure(builder)
    }

    private fun configure(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>) = with(builder) {
        registerListeners()
    }

    /**
     * Each matcher fires for any event of its ErrorState subtype: progress and a pending result
     * stay in Paused, the verdict, an error and a cancel end in Completed.
     */
    private fun StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Paused>.registerListeners() {
        on(StateMachine.Matcher.any(ErrorState.Attempt::class.java), TransitionLambda4(this))
        on(StateMachine.Matcher.any(ErrorState.NullResult::class.java), TransitionLambda2(this))
        // The builder is passed in because ForStateHandler needs its scope to call
        // transitionTo outside this block.
        on(StateMachine.Matcher.any(ErrorState.Canceled::class.java), ForStateHandler(this))
        on(StateMachine.Matcher.any(ErrorState.ExceptionWrapper::class.java), TransitionLambda3(this))
        on(StateMachine.Matcher.any(ErrorState.NumberResult::class.java), TransitionLambda1(this))
    }
}
