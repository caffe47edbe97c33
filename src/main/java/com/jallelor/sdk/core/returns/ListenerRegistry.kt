/*
 * Holds sensor listeners in insertion order, capped at capacity by evicting the oldest;
 * getListeners hands out the live list, not a copy.
 */
package com.jallelor.sdk.core.returns

class ListenerRegistry(
    private val name: String,
    private val capacity: Int
) {
    private val listeners = mutableListOf<EventListener.SensorListener>()

    /**
     * With capacity 2 holding A, B, adding C removes A, leaving B, C.
     */
    fun addListener(item: EventListener.SensorListener) {
        getListenerList().add(item)

        // Drop the oldest entry once the capacity is exceeded
        if (getListenerList().size > capacity) {
            getListenerList().removeAt(0)
        }
    }

    fun clear() = clearListeners()

    fun getListeners() = getListenerList()

    private fun getListenerList() = listeners

    private fun clearListeners() {
        getListenerList().clear()
    }
}
