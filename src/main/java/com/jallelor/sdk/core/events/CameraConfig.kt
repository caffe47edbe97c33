package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.JalleLor

/** Where a session host sends the states it publishes (SessionHost.eventBus). */
interface CameraConfig {
    fun publish(state: JalleLor.State)
}
