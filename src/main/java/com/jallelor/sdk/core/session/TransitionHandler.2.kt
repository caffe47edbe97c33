/*
 * Runs the side effect of one session state-machine transition by dispatching on the subtype of
 * the task it was built with and calling into the owning SessionController. Most branches publish
 * state, update status, emit messages or cancel. A null task and any unmatched subtype do nothing.
 * The transition itself is read only for VoidAction, whose event is forwarded to the controller.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.events.Message
import com.tinder.StateMachine

internal class SideEffectRunner(
    private val state: SessionController.Task?,
    private val owner: SessionController,
    private val transition: StateMachine.Transition<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>
) {
    /**
     * Suspending, so it must be called from a coroutine; it only delegates to runStateMachine.
     */
    suspend operator fun invoke() {
        runStateMachine()
    }

    // Carries out the side effect attached to a state machine transition
    private suspend fun runStateMachine() {
        when (this.state) {
            null -> Unit
            is SessionController.Task.Start -> {
                owner.publish(JalleLor.State.Connecting)
                owner.flows.messages.emit(Message.Ready)
            }

            is SessionController.Task.CharAction -> {
                // Unlike Start, this branch first records Connected status on the controller, then
                // publishes Connected and sends ClientStart built from owner.clientStartInfo.
                owner.updateStatus(SessionEvent.Connected)
                owner.publish(JalleLor.State.Connected)
                owner.flows.messages.emit(Message.ClientStart(owner.clientStartInfo))
            }

            is SessionController.Task.VoidAction -> owner.handleEvent(transition.event)
            is SessionController.Task.SuccessOutcome -> owner.setProgress(state.value)

            is SessionController.Task.ThisAction -> {
                owner.updateStatus(SessionEvent.Streaming)
                owner.beginStreaming()
            }

            is SessionController.Task.FailedResult -> {
                // This branch reports the error twice, as an error event and then as an error;
                // AbortedResult and FailureOutcome below emit only the error.
                owner.emitErrorEvent(state.error)
                owner.emitError(state.error)
            }

            is SessionController.Task.AbortedResult -> owner.emitError(state.error)
            is SessionController.Task.FailureOutcome -> owner.emitError(state.error)
            is SessionController.Task.TryTransition -> owner.cancel(state.getWrapped())

            is SessionController.Task.AbortUiAndClaim -> {
                // The UI is hidden before the claim is canceled.
                EmitEventBlock(owner)()
                owner.emitCanceled(state.canceler)
                owner.cancel(state.canceler)
            }

            is SessionController.Task.AbortClaim -> {
                // Same as the branch above without the EmitEventBlock step: the cancel is
                // announced before owner.cancel runs.
                owner.emitCanceled(state.canceler)
                owner.cancel(state.canceler)
            }

            is SessionController.Task.ByteEvent -> owner.awaitAndProcess(state)
            is SessionController.Task.CompletedState -> owner.submitCapture(state)
            is SessionController.Task.DefaultAction -> owner.updateStatus(SessionEvent.Streamed)
            else -> Unit
        }
    }

}
