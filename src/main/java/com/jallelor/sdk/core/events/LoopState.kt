package com.jallelor.sdk.core.events

import com.jallelor.sdk.core.flow2.SensorSample2

/** The motion-sensor sampling of a session: the windows of samples up to a frame's time. */
interface LoopState {
    suspend fun getSensorSamples(timestamp: Long, isFirst: Boolean): List<SensorSample2>

    fun stop()
}
