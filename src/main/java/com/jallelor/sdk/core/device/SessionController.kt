package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.ElapsedTimer
import org.json.JSONObject

/**
 * Probe that drives an [ElapsedTimer] from session events and writes the timer's value into
 * outgoing JSON under [key].
 *
 * Calls into [ElapsedTimer] go through its static dispatcher; the pair of numbers passed with
 * each call selects the operation.
 *
 * @constructor Creates a controller.
 * @param name Identifier passed on to [BaseProbe].
 * @param transport Timer driven by this controller.
 * @param connectedEvent Event on which [onConnected] runs. Defaults to [SessionEvent.Connected].
 * @param streamedEvent Event on which [onStreamingComplete] runs. Defaults to [SessionEvent.Streamed].
 * @param events Set of [SessionEvent]s this controller listens to.
 */
internal open class SessionController(
    name: String,
    private val transport: ElapsedTimer,
    private val connectedEvent: SessionEvent = SessionEvent.Connected,
    private val streamedEvent: SessionEvent = SessionEvent.Streamed,
    events: Set<SessionEvent> = SessionEvent.values().toSet(),
) : BaseProbe(name, events) {

    /**
     * Ignores every event once the timer's state check returns true. Otherwise runs
     * [onConnected] for [connectedEvent] and [onStreamingComplete] for [streamedEvent].
     *
     * @param eventType The event raised on this controller.
     */
    open fun onEvent(eventType: SessionEvent) {
        // This check runs before the event type is examined, so once it returns true no later
        // event runs onConnected or onStreamingComplete. A non-Boolean result throws on the cast.
        if (ElapsedTimer.dispatch(arrayOf<Any?>(transport), -1539669294, 1539669296, System.identityHashCode(transport)) as Boolean) {
            return
        }
        if (eventType == connectedEvent) {
            onConnected()
            return
        }
        // Reached only when eventType differs from connectedEvent, so if both parameters name the
        // same event only onConnected runs.
        if (eventType == streamedEvent) {
            onStreamingComplete()
        }
    }

    /**
     * Treats [payload] as the outgoing request and passes it to [appendTo].
     */
    final override fun accept(payload: JSONObject) {
        // A payload that is null or not a JSONObject throws here instead of being skipped.
        appendTo(payload as JSONObject)
    }

    /**
     * Puts the timer's Long value into [request] under [key] when the timer's state check
     * returns true.
     *
     * @param request The JSONObject of the request being sent.
     */
    private fun appendTo(request: JSONObject) {
        // When the check is false the request is left without key. When it is true, put replaces
        // any value already stored under key.
        if (ElapsedTimer.dispatch(arrayOf<Any?>(transport), -1539669294, 1539669296, System.identityHashCode(transport)) as Boolean) {
            request.put(key, ElapsedTimer.dispatch(arrayOf<Any?>(transport), -1668441573, 1668441576, System.identityHashCode(transport)) as Long)
        }
    }

    /**
     * Runs when [streamedEvent] fires.
     */
    private fun onStreamingComplete() {
        ElapsedTimer.dispatch(arrayOf<Any?>(transport), 1161826167, -1161826167, System.identityHashCode(transport))
    }

    /**
     * Runs when [connectedEvent] fires.
     */
    private fun onConnected() {
        ElapsedTimer.dispatch(arrayOf<Any?>(transport), -857218851, 857218852, System.identityHashCode(transport))
    }

    companion object {

        /**
         * Static entry point to this class. The selector below always equals `first + second`:
         * 1 runs [onConnected], 2 and 3 pass args[1] to [appendTo], any other value runs
         * [onStreamingComplete]. args[0] is the controller.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? {
            val inverted = identity.inv()
            val selector = first * -559 + second * 561 + (inverted or first).inv() * -560 + (identity or (second.inv() or first)).inv() * -560 + ((first.inv() or second).inv() or (second or inverted).inv()) * 560
            // Selectors other than 1, 2 and 3 fall into the else branch and run
            // onStreamingComplete. Every branch returns null.
            return when (selector) {
                1 -> {
                    (args[0] as SessionController).onConnected()
                    null
                }

                // Needs args[1] to be a JSONObject. A one-element args array throws
                // ArrayIndexOutOfBoundsException.
                2 -> {
                    (args[0] as SessionController).appendTo(args[1] as JSONObject)
                    null
                }

                3 -> {
                    (args[0] as SessionController).appendTo(args[1] as JSONObject)
                    null
                }

                else -> {
                    (args[0] as SessionController).onStreamingComplete()
                    null
                }
            }
        }
    }
}
