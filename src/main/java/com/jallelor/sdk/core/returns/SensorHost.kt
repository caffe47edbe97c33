package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.returns.EventListener.SensorListener

/**
 * Holds the samples of each motion sensor type during a capture.
 */
interface SensorHost {
    fun onSample(listener: SensorListener)

    fun listenersFor(sensorType: SensorType): List<SensorListener>?

    fun stop()

    /** The motion sensors recorded, by their android.hardware.Sensor type codes. */
    enum class SensorType(val code: Int) {
        Gyroscope(4), Accelerometer(1), Gravity(9), LinearAcceleration(10), RotationVector(11);

        companion object {
            fun fromCode(code: Int): SensorType? = entries.firstOrNull { it.code == code }
        }
    }
}
