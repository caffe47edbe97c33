/*
 * Wraps each listener event as a Message.ClientMotion and pushes it onto the owner's flow, so
 * EmitLambda can be passed anywhere an event callback is expected.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.returns.EventListener

internal class EmitLambda(private val owner: EngineConfig) : (EventListener.Event) -> Unit {
    override fun invoke(p1: EventListener.Event) = emit(p1)
    fun emit(event: EventListener.Event) {
        // tryEmit never suspends, so this can run from a plain callback; its boolean result is
        // ignored.
        owner.flow.tryEmit(Message.ClientMotion(event))
    }
}
