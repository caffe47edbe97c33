package com.jallelor.sdk.core.session

import com.tinder.StateMachine

/**
 * Implements the state-definition block type, so this object can be passed directly where the
 * Failed state's handlers are declared.
 */
internal object StateGraphConfigurer : (
    StateMachine.GraphBuilder<
            SessionController.FlowState,
            SessionController.ErrorState,
            SessionController.Task
            >.StateDefinitionBuilder<
            SessionController.FlowState.Failed
            >
) -> Unit {

    override fun invoke(
        b: StateMachine.GraphBuilder<
                SessionController.FlowState,
                SessionController.ErrorState,
                SessionController.Task
                >.StateDefinitionBuilder<
                SessionController.FlowState.Failed
                >
    ) = configure(b)

    /** Registers the event handlers of the failed state. */
    fun configure(
        b: StateMachine.GraphBuilder<
                SessionController.FlowState,
                SessionController.ErrorState,
                SessionController.Task
                >.StateDefinitionBuilder<
                SessionController.FlowState.Failed
                >
    ) {
        with(b) {
            on<SessionController.ErrorState.Waiting> {
                transitionTo(SessionController.FlowState.Paused, SessionController.Task.DefaultAction)
            }
            on<SessionController.ErrorState.NumberResult> {
                // Inside the handler the receiver is the current Failed state, so the task carries
                // that state rather than the event.
                transitionTo(SessionController.FlowState.Interrupted, SessionController.Task.CatchClaim(this))
            }
            on<SessionController.ErrorState.Empty> {
                // Same target as NumberResult, but with no claim task.
                transitionTo(SessionController.FlowState.Interrupted, SessionController.Task.DefaultAction)
            }
            on<SessionController.ErrorState.Canceled> { event ->
                transitionTo(SessionController.FlowState.Completed,
                    SessionController.Task.AbortUiAndClaim(event.payload))
            }
            on<SessionController.ErrorState.ExceptionWrapper> {
                // Stays in Failed with no side effect, so the event is accepted instead of
                // counting as an invalid transition.
                dontTransition()
            }
            on<SessionController.ErrorState.Attempt> { event ->
                transitionTo(SessionController.FlowState.Completed,
                    SessionController.Task.ByteEvent(event.state))
            }
        }
    }

}
