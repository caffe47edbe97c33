package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.flow2.SensorSample

/**
 * Records one motion capture: sensor samples and face-guidance states, handed on as an [Event].
 */
interface EventListener {
    fun onEvent(sensorEvent: SensorSample)

    fun onStateChanged(state: SensorState)

    fun buildSnapshot(): Event

    /**
     * One recorded capture. The sample series are null where their sensor gave no listener list.
     */
    data class Event(
        val sequence: Int,
        val startTime: Long,
        val gravityEvents: List<SensorListener>?,
        val accelerometerEvents: List<SensorListener>?,
        val rotationEvents: List<SensorListener>?,
        val gyroscopeEvents: List<SensorListener>?,
        val states: List<SensorStart>,
    )

    enum class SensorState { None, Initialized, NoFaceFound, MoveCloser, MoveFurther, TooBright, Ready }

    /** A state entered at [offset] (nanoseconds after the capture's start). */
    data class SensorStart(val state: SensorState, val offset: Int)

    /** One sample of a sensor, [timestamp] relative to the capture's start. */
    class SensorListener(val typeCode: Int, val label: String, val values: FloatArray, val timestamp: Int)
}
