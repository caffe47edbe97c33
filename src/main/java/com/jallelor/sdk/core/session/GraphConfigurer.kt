package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.State
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

/**
 * Wires the Paused state: four error kinds lead to Failure, and Canceled leads to Completed.
 */
internal object GraphConfigurer :
    (StateMachine.GraphBuilder<State, ErrorState, Task>.StateDefinitionBuilder<State.Paused>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<State, ErrorState, Task>.StateDefinitionBuilder<State.Paused>) {
        configure(builder)
    }

    private fun configure(builder: StateMachine.GraphBuilder<State, ErrorState, Task>.StateDefinitionBuilder<State.Paused>) = with(builder) {
        registerListeners()
    }

    /**
     * Each matcher fires for any event of its ErrorState subtype. The Failure paths pass the
     * paused properties plus the error itself, so flow completion sees both.
     */
    private fun StateMachine.GraphBuilder<State, ErrorState, Task>.StateDefinitionBuilder<State.Paused>.registerListeners() {
        run {
            // 1st `on`
            val matcher = StateMachine.Matcher.any<ErrorState, ErrorState.Attempt>()
            val listener = object : (State.Paused, ErrorState.Attempt) -> TransitionTo<State, Task> {
                override fun invoke(paused: State.Paused, attempt: ErrorState.Attempt): TransitionTo<State, Task> {
                    return paused.transitionTo(State.Failure, Task.HandleFlowCompletion(paused.properties, attempt))
                }
            }
            on(matcher, listener)
        }
        run {
            // 2nd `on`
            val matcher = StateMachine.Matcher.any<ErrorState, ErrorState.NullResult>()
            val listener = object : (State.Paused, ErrorState.NullResult) -> TransitionTo<State, Task> {
                override fun invoke(paused: State.Paused, nullResult: ErrorState.NullResult): TransitionTo<State, Task> {
                    return paused.transitionTo(State.Failure, Task.HandleFlowCompletion(paused.properties, nullResult))
                }
            }
            on(matcher, listener)
        }
        run {
            // 3rd `on`
            val matcher = StateMachine.Matcher.any<ErrorState, ErrorState.Canceled>()
            // The builder is passed in because ForStateHandler needs its scope to call
            // transitionTo outside this block.
            val listener = ForStateHandler(this@registerListeners)
            on(matcher, listener)
        }
        run {
            // 4th `on`
            val matcher = StateMachine.Matcher.any<ErrorState, ErrorState.ExceptionWrapper>()
            val listener = object : (State.Paused, ErrorState.ExceptionWrapper) -> TransitionTo<State, Task> {
                override fun invoke(paused: State.Paused, wrapper: ErrorState.ExceptionWrapper): TransitionTo<State, Task> {
                    return paused.transitionTo(State.Failure, Task.HandleFlowCompletion(paused.properties, wrapper))
                }
            }
            on(matcher, listener)
        }
        run {
            // 5th `on`
            val matcher = StateMachine.Matcher.any<ErrorState, ErrorState.NumberResult>()
            val listener = object : (State.Paused, ErrorState.NumberResult) -> TransitionTo<State, Task> {
                override fun invoke(paused: State.Paused, numberResult: ErrorState.NumberResult): TransitionTo<State, Task> {
                    return paused.transitionTo(State.Failure, Task.HandleFlowCompletion(paused.properties, numberResult))
                }
            }
            on(matcher, listener)
        }
    }
}
