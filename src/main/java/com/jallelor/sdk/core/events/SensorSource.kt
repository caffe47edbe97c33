package com.jallelor.sdk.core.events

/** The device's motion sensors feeding a session's sensor samples. */
interface SensorSource {
    fun stop()
}
