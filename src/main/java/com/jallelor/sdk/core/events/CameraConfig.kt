package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.JalleLor

/** Where a session host sends the states it publishes (SessionHost.statePublisher): crypto.SessionManager. */
interface CameraConfig {
    fun publishState(state: JalleLor.State)
}
