package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.mapping.toJalleLorState
import com.jallelor.sdk.core.status.ConnectionStatus
import com.tinder.StateMachine

/**
 * Runs the side effect of one state machine transition; the transition is kept so a forwarded task
 * can pass on its event.
 */
internal class TransitionHandler(
    private val state: SessionController.Task?,
    private val owner: SessionController,
    private val transition: StateMachine.Transition<SessionController.FlowState, SessionController.ErrorState, SessionController.Task>
) {
    suspend operator fun invoke() {
        runStateMachine()
    }

    // Carries out the side effect attached to a state machine transition
    private suspend fun runStateMachine() {
        when (this.state) {
            // No side effect; task kinds not matched below also do nothing.
            null -> Unit
            is SessionController.Task.Started -> {
                owner.eventSink.publish(toJalleLorState(SessionPhase.Starting))
                owner.session.messages.emit(Message.Started)
            }

            is SessionController.Task.ConnectedToChannel -> {
                // Status becomes Connected before the phase and message go out.
                owner.updateStatus(ConnectionStatus.Connected)
                owner.eventSink.publish(toJalleLorState(SessionPhase.Connected))
                owner.session.messages.emit(Message.Connected(owner.connection))
            }

            is SessionController.Task.ForwardEvent -> owner.handleEvent(transition.event)
            is SessionController.Task.StartWorker -> owner.worker.start()
            is SessionController.Task.Progress -> owner.setProgress(state.value)

            is SessionController.Task.ResetPrepareAndExecute -> {
                // Reset comes first, then the action is prepared before it runs.
                owner.reset()
                owner.prepare(state.action)
                owner.execute(state.action)
            }

            is SessionController.Task.ResetWithError -> {
                // As with a failed result, but after a reset; the error is reported before the
                // session finishes with it.
                owner.reset()
                owner.reportError(state.error)
                owner.finishWithError(state.error)
            }

            is SessionController.Task.StreamingStarted -> {
                owner.updateStatus(ConnectionStatus.Streaming)
                owner.beginStreaming()
            }

            is SessionController.Task.PrepareAndExecute -> {
                owner.prepare(state.action)
                owner.execute(state.action)
            }

            is SessionController.Task.FailedResult -> {
                owner.reportError(state.error)
                owner.finishWithError(state.error)
            }

            is SessionController.Task.AbortedResult -> owner.finishWithError(state.error)
            is SessionController.Task.Execute -> owner.execute(state.action)
            is SessionController.Task.Process -> owner.process(state)
            is SessionController.Task.Handle -> owner.handle(state)
            is SessionController.Task.StreamingFinished -> owner.updateStatus(ConnectionStatus.Streamed)
            else -> Unit
        }
    }

}
