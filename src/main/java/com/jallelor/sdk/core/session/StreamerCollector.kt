package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.core.events.StreamerEvent
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each streamer event into an error state and passes it to the session controller's state
 * machine.
 */
internal class StreamerCollector(
    private val scope: CoroutineScope,
    private val stateMachine: SessionController
) : FlowCollector<StreamerEvent> {
    override suspend fun emit(value: StreamerEvent) {
        // Builds the log tag and message for the received event
        val tag = scope.logTag()
        val message = "Received: streamer $value"

        // A Sentinel becomes a NetworkException built with the controller's context. Event types
        // not listed map to null, so the state machine is left untouched.
        val errorEvent = when (value) {
            is StreamerEvent.ObjectValue -> { ErrorState.Attempt(value.inner)}
            is StreamerEvent.Unset -> ErrorState.CharEvent
            is StreamerEvent.DoubleValue -> ErrorState.NumberResult(value.value)
            is StreamerEvent.Placeholder -> ErrorState.NullResult
            is StreamerEvent.CharValue -> ErrorState.Wrapper(value.inner)
            is StreamerEvent.ErrorValue -> ErrorState.ExceptionWrapper(value.exception)
            is StreamerEvent.Blank -> ErrorState.ElseEvent
            is StreamerEvent.Sentinel -> ErrorState.ExceptionWrapper(
                NetworkException(
                    stateMachine.context,
                    "Claim timeout, socket disconnected"
                )
            )
            else -> null
        }

        if (errorEvent != null) {
            stateMachine.stateMachine.transition(errorEvent)
        }
    }
}
