package com.jallelor.sdk.core.events

import com.jallelor.sdk.core.flow2.SensorSample2

/** The sensor sampling of a session (SessionHost.sensorSampling): windows of readings, taken out by time. */
interface SamplingControl {
    suspend fun getSamplesSince(timestamp: Long): List<SensorSample2>

    fun startSampling(interval: Long, size: Int)
}
