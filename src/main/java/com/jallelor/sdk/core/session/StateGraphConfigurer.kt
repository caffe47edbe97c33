/*
 * Registers how the Failed flow state of a Tinder StateMachine graph reacts to each event. The
 * object is itself a function over that state's definition builder, so it can stand in for a
 * builder lambda, and invoking it just delegates to configure. Waiting resumes the flow as Paused,
 * Canceled and Attempt finish it as Completed, and three events go to separate transition objects
 * built with the same builder.
 */
package com.jallelor.sdk.core.session

import com.tinder.StateMachine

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
        // Scoping to b makes on and transitionTo resolve against the Failed state's builder.
        with(b) {
            on<SessionController.ErrorState.Waiting> {
                // The second argument is the side effect attached to this transition.
                transitionTo(SessionController.FlowState.Paused, SessionController.Task.DefaultAction)
            }
            // Progress stays in Failed and reports it; Empty ends the flow as canceled by the user.
            on(StateMachine.Matcher.any(SessionController.ErrorState.NumberResult::class.java), CaseTransition(b))
            on(StateMachine.Matcher.any(SessionController.ErrorState.Empty::class.java), LongTransition(b))
            on<SessionController.ErrorState.Canceled> { event ->
                transitionTo(SessionController.FlowState.Completed,
                    SessionController.Task.AbortUiAndClaim(event.canceler))
            }
            // Matcher.any matches every instance of the class, whatever its field values.
            on(StateMachine.Matcher.any(SessionController.ErrorState.ExceptionWrapper::class.java), NewTransition(b))
            // The event's state is forwarded inside the ByteEvent side effect.
            on<SessionController.ErrorState.Attempt> { event ->
                transitionTo(SessionController.FlowState.Completed,
                    SessionController.Task.ByteEvent(event.state))
            }
        }
    }

}
