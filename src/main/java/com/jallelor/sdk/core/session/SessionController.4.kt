/*
 * Session-level work is run through static helpers that each take an argument array with the
 * SessionController at index 0 and reach into its private dependencies. startIntegration drives
 * the state machine, release tears the session down, handleError2 hides the UI and reports a
 * failed state, and emitResponse turns an event into telemetry. All helpers share the two
 * companion counters.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.events.AnalyticsSink
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.events.DispatcherHolder
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.Lifecycle
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.SessionSource
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.state.StateMapper
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import com.tinder.StateMachine
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

/**
 * Holds the session's sources, sinks, event bus and state machine; the companion helpers are the
 * code that uses them.
 */
class SessionController(
    private val context: Context,
    private val configSource: ConfigSource,
    private val sessionSource: SessionSource,
    private val analyticsSink: AnalyticsSink,
    private val responseFlow: ResultSource<JSONObject>,
    private val eventBus: EventBus,
    private val dispatcherHolder: DispatcherHolder,
    private val stateMachine: StateMachine<State, Event, SideEffect>,
) : BaseCoroutineScope(), Lifecycle {

    companion object {

        // Counters mixed by every helper; an odd or even result picks the branch taken.
        private var sequenceCounter = 1
        /**
         * Written by every helper except handleError2, which instead reads it to set
         * sequenceCounter.
         */
        private var sequenceIndex = 0

        /**
         * Fires Event.Begin(FlowType.INTEGRATION) on the controller's state machine before
         * touching the counters.
         */
        private fun startIntegration(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            controller.logTag()
            controller.stateMachine.transition(Event.Begin(FlowType.INTEGRATION))
            val nextInt = sequenceCounter
            // The expression equals nextInt + 0x67; with sequenceCounter at its initial 1 this
            // gives 1 + 103 = 104, which is even.
            val i = ((nextInt or 0x67) shl 1) - (nextInt xor 0x67)
            sequenceIndex = i % 128
            if (i % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return null
        }

        private fun release(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val nextInt = sequenceCounter
            val i = (nextInt xor 0x50) + ((nextInt and 0x50) shl 1)
            // Adding (i and -1) and (i or -1) yields i - 1, so i2 is nextInt + 79; from 1 that is
            // 80, which is even.
            val i2 = (i and 0.inv()) + (i or -1)
            sequenceIndex = i2 % 128
            dispatch(
                arrayOf<Any?>(controller),
                -305807255,
                305807266,
                System.identityHashCode(controller)
            )
            // Runs after the dispatch call, stopping the session source, clearing dispatchers,
            // resetting the bus and stopping config, in that order.
            controller.sessionSource.stop()
            controller.dispatcherHolder.clear()
            controller.eventBus.reset()
            controller.configSource.stop()
            if (i2 % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        private fun handleError2(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val coroutineContext = args[1] as CoroutineContext
            val e = args[2] as Throwable
            controller.eventBus.uiUpdates.tryEmit(UiUpdate.Hidden)
            dispatch(
                arrayOf<Any?>(controller),
                -305807255,
                305807266,
                System.identityHashCode(controller)
            )
            // The UI is hidden and dispatch runs before the exception reaches the superclass
            // handler.
            controller.superHandleCoroutineException(coroutineContext, e)
            // Wraps the throwable in UnexpectedErrorException, maps the FailedState through
            // StateMapper and publishes the result to analytics as a JalleLor.State.
            controller.analyticsSink.publish(
                StateMapper.dispatch(
                    arrayOf<Any?>(
                        JalleLorState.FailedState(
                            UnexpectedErrorException(controller.context, e)
                        )
                    ),
                    770101855,
                    -770101830,
                    System.currentTimeMillis().toInt()
                ) as JalleLor.State
            )
            val nextInt = sequenceIndex
            // The xor plus doubled and reduces to nextInt + 0x37; from the initial sequenceIndex
            // of 0 this gives 55, which is odd.
            val i = ((nextInt and 0x37.inv()) or (nextInt.inv() and 0x37)) + ((nextInt and 0x37) shl 1)
            sequenceCounter = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        private suspend fun emitResponse(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val event = args[1] as SessionEvent
            val nextInt = sequenceCounter
            // The two terms sum to nextInt + 0x7d, for example 1 + 125 = 126.
            val i = (nextInt and 0x7d) + (nextInt or 0x7d)
            sequenceIndex = i % 128
            // A null result from transform means no telemetry message is emitted.
            val response = controller.responseFlow.transform(event)
            if (response != null) {
                controller.eventBus.messages.emit(Message.SendTelemetry(response))
            }
            val nextInt2 = sequenceCounter
            val masked = nextInt2 and 0x37
            // The masked term plus the or reduces to nextInt2 + 0x37, and the result is only
            // stored.
            val i2 = masked + ((nextInt2 xor 0x37) or masked)
            sequenceIndex = i2 % 128
            return Unit
        }
    }
}
