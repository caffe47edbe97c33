/*
 * Routes each Holder to the handler registered in the constructor's map under its exact runtime
 * class, so a subclass does not match its parent's key.
 */
package com.jallelor.sdk.core.dispatch

import com.jallelor.sdk.core.model.Holder
import kotlin.reflect.KClass
import java.util.HashMap

class MessageDispatcher(
    private val handlers: HashMap<KClass<out Holder>, (Holder) -> Unit>
) : EventDispatcher {

    override fun dispatch(message: Holder) {
        // Sentinel messages and messages without a registered handler are rejected
        if (message !is Holder.Sentinel && getListeners().containsKey(message::class)) {
            val handler = getListeners()[message::class]
            handler?.invoke(message)
            return
        }
        // Sentinels and unmapped classes end here, so callers must catch this.
        throw Exception("Received unknown message")
    }

    override fun getListeners(): HashMap<KClass<out Holder>, (Holder) -> Unit> = handlers
}
