/*
 * Receives session events and resolves each into an optional T result.
 */
package com.jallelor.sdk.core.callbacks

import com.jallelor.sdk.core.contract.SessionEvent

interface EventListener<T> {
    fun onEvent(eventType: SessionEvent)
    fun resolve(event: SessionEvent): T?
}
