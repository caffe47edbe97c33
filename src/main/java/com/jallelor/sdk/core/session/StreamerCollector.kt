/*
 * Turns each Value2 received from a flow into an ErrorState event and feeds it to the session
 * controller's state machine. emit maps the value case by case, and only a mapped case triggers a
 * transition.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StreamerCollector(
    private val scope: CoroutineScope,
    private val stateMachine: SessionController
) : FlowCollector<Value2> {
    override suspend fun emit(value: Value2) {
        // Builds the log tag and message for the received event
        val tag = scope.logTag()
        val message = "Received: streamer $value"

        // Sentinel reaches the machine through the same ExceptionWrapper event as ErrorValue,
        // carrying a NetworkException built with the controller's context.
        val errorEvent = when (value) {
            is Value2.ObjectValue -> { ErrorState.Attempt(value.inner)}
            is Value2.Unset -> ErrorState.CharEvent
            is Value2.DoubleValue -> ErrorState.NumberResult(value.value)
            is Value2.Absent -> ErrorState.NullResult
            is Value2.CharValue -> ErrorState.Wrapper(value.inner)
            is Value2.ErrorValue -> ErrorState.ExceptionWrapper(value.exception)
            is Value2.Blank -> ErrorState.Start
            is Value2.Sentinel -> ErrorState.ExceptionWrapper(
                NetworkException(
                    stateMachine.context,
                    "Claim timeout, socket disconnected"
                )
            )
            else -> null
        }

        // A value matching none of the listed cases yields null, so no transition runs and the
        // machine's state stays as it was.
        if (errorEvent != null) {
            stateMachine.stateMachine.transition(errorEvent)
        }
    }
}
