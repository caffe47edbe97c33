/*
 * Relays every collected Message to the owner's resultEvents by emitting it there, suspending
 * until that emit returns.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Message
import kotlinx.coroutines.flow.FlowCollector

internal class EmitForwarder(private val owner: SessionManager) : FlowCollector<Message> {
    override suspend fun emit(message: Message) {
        owner.resultEvents.emit(message)
    }
}
