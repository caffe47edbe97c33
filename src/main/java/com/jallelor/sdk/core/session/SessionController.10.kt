package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.events.SessionInput
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Every member body hands its receiver, arguments and (for suspending members) its
// continuation to the shared dispatch routine, keyed by a pair of constants.
class SessionController : BaseCoroutineScope(), Lifecycle2 {

    sealed class FlowState {
        /**
         * The simple runtime class name is used, so FlowState.Idle prints "State [Idle]".
         */
        override fun toString(): String = "State [${javaClass.simpleName}]"

        object Idle : FlowState()
        object Starting : FlowState()
        object Running : FlowState()
        object Failed : FlowState()
        object Stopped : FlowState()
        object Paused : FlowState()
        object Completed : FlowState()
    }

    sealed class ErrorState {
        /**
         * For example ErrorState.CharEvent prints "Event [CharEvent]".
         */
        override fun toString(): String = "Event [${javaClass.simpleName}]"

        object CharEvent : ErrorState()
        object ElseEvent : ErrorState()
    }

    /**
     * The block's result is returned as is: if dispatch yields COROUTINE_SUSPENDED the caller
     * suspends until the continuation is resumed, otherwise that value is the immediate result.
     * The continuation is not intercepted, so resuming it runs on the resuming thread rather than
     * through the context's dispatcher.
     */
    private suspend fun processAction(action: Canceler.StartAction) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, action, continuation), 867705629, -867705600, System.identityHashCode(this))
        }
    }

    private fun applyState(state: Canceler.StopAction) {
        // The identity hash is passed rather than hashCode(), so it stays the same whatever the
        // object's state; distinct instances may still share a value.
        dispatch(arrayOf<Any?>(this, state), -1062800407, 1062800431, System.identityHashCode(this))
    }

    private fun setProgress(progress: Double) {
        // The primitive progress is boxed into a Double to fit the Any? argument array.
        dispatch(arrayOf<Any?>(this, progress), -1280186739, 1280186749, System.identityHashCode(this))
    }

    private fun handleEvent(match: ErrorState) {
        dispatch(arrayOf<Any?>(this, match), 1122576180, -1122576177, System.identityHashCode(this))
    }

    private fun onStateChanged(): Any? {
        return dispatch(arrayOf<Any?>(this), 957235937, -957235937, System.identityHashCode(this))
    }

    /**
     * The result comes back untyped, so callers must cast it, and a wrong cast fails only at
     * runtime.
     */
    private fun getCurrentState(): Any? {
        return dispatch(arrayOf<Any?>(this), -1519228167, 1519228189, System.identityHashCode(this))
    }

    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        dispatch(arrayOf<Any?>(this, context, exception), 773801784, -773801763, System.identityHashCode(this))
    }

    private fun cleanup() {
        dispatch(arrayOf<Any?>(this), -305807255, 305807266, System.identityHashCode(this))
    }

    private suspend fun onState(state: SessionMessage) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, state, continuation), -1315483963, 1315483978, System.identityHashCode(this))
        }
    }

    private suspend fun onResponse(state: SessionMessage) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, state, continuation), -353943509, 353943532, System.identityHashCode(this))
        }
    }

    private suspend fun onCommand(input: SessionInput) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, input, continuation), 346149227, -346149195, System.identityHashCode(this))
        }
    }

    private suspend fun onException(exception: JalleLorException) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, exception, continuation), -448192134, 448192152, System.identityHashCode(this))
        }
    }

    private suspend fun onFailure(exception: JalleLorException) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, exception, continuation), -1877293547, 1877293551, System.identityHashCode(this))
        }
    }

    private suspend fun onSessionEvent(event: SessionEvent) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            dispatch(arrayOf<Any?>(this, event, continuation), 510253773, -510253764, System.identityHashCode(this))
        }
    }

    override fun start() {
        dispatch(arrayOf<Any?>(this), 53431932, -53431920, System.identityHashCode(this))
    }

    override fun doStop() {
        dispatch(arrayOf<Any?>(this), 813848443, -813848430, System.identityHashCode(this))
    }

    override fun cancel() {
        dispatch(arrayOf<Any?>(this), -1021995862, 1021995895, System.identityHashCode(this))
    }
}
