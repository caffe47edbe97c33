package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.flow2.SensorSample
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

    /**
     * Samples reach onSensorSample one at a time, in flow order; a slow handler delays the next
     * sample.
     */
    internal class CaptureSession(
        private val sensorSampleFlow: Flow<SensorSample>,
        private val onSensorSample: suspend (SensorSample) -> Unit,
    ) {
        // Collects every sensor sample of this session until the launching scope is cancelled.
        val startCollecting: suspend CoroutineScope.() -> Unit = {
            sensorSampleFlow.collect { sample -> onSensorSample(sample) }
        }
    }
