package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.ValueHolder

/**
 * Base class for probes that hold a [ValueHolder].
 *
 * @constructor Creates a new session.
 * @param name Identifier passed on to [BaseProbe].
 * @param provider Value holder returned by [timedProvider].
 * @param events Set of [SessionEvent]s this session listens to.
 */
abstract class BaseSession<T>(
    name: String,
    private val provider: ValueHolder<T>,
    events: Set<SessionEvent> = SessionEvent.values().toSet(),
) : BaseProbe(name, events) {

    /**
     * @return The [ValueHolder] this session was created with.
     */
    fun timedProvider(): ValueHolder<T> {
        // Returns the same holder passed to the constructor on every call.
        return provider
    }

    companion object {

        /**
         * Static entry point to this class: returns the [ValueHolder] of the session in args[0].
         * The numeric arguments are not used.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? {
            // args[0] must be a BaseSession or the cast throws. The holder's type argument is
            // erased, so its element type is not checked here.
            return (args[0] as BaseSession<*>).provider
        }
    }
}
