/*
 * Keeps an ordered log of sensor start events, skipping any whose state repeats the last accepted
 * one, which begins as None with 0.
 */
package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.collections.snapshot

/**
 * Records each state change, skipping an entry whose state equals the current one.
 */
internal class ItemBuffer: Subscriptions {
    private val items = mutableListOf<EventListener.SensorStart>()
    private var current = EventListener.SensorStart(EventListener.SensorState.None, 0)

    /**
     * Leaves current as it is, so afterwards only that last entry is reported, and its state is
     * still skipped.
     */
    override fun clear() {
        items.clear()
    }

    override fun getListeners(): List<EventListener.SensorStart> {
        // When nothing is recorded, returns the current entry rather than an empty list.
        return if (items.isEmpty()) listOf(current) else items.snapshot()
    }

    override fun register(listener: EventListener.SensorStart) {
        if (listener.state == current.state) return
        current = listener
        items.add(listener)
    }
}
