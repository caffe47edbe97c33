package com.jallelor.sdk.core.flow2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.jallelor.sdk.core.events.SensorSource
import com.jallelor.sdk.core.utils.NanoClock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The device's motion sensors (accelerometer, linear acceleration, gyroscope, gravity, rotation
 * vector) as the session's sensor source: each reading goes to [readings] stamped with NanoClock's
 * time, and the types the device has are published on [sensorTypes] when it is built.
 */
internal class SensorSampler2(
    context: Context,
    private val readings: MutableSharedFlow<SensorSample>,
    sensorTypes: MutableStateFlow<AssuranceState>,
) : SensorSource, SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensors = SENSOR_TYPES.mapNotNull { sensorManager.getDefaultSensor(it) }

    private var samplingPeriod = SensorManager.SENSOR_DELAY_GAME.toLong()
    private var listening = false

    init {
        sensorTypes.value = AssuranceState(sensors.map { it.type }.toSet())
    }

    @Synchronized
    fun startSampling() {
        if (listening) return
        sensors.forEach { sensorManager.registerListener(this, it, samplingPeriod.toInt()) }
        listening = true
    }

    /** Samples at the given period (µs) from now on. */
    @Synchronized
    fun updateTimestamp(period: Long) {
        if (period == samplingPeriod) return
        samplingPeriod = period
        if (listening) {
            stop()
            startSampling()
        }
    }

    @Synchronized
    override fun stop() {
        sensorManager.unregisterListener(this)
        listening = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        readings.tryEmit(SensorSample(event.sensor.type, event.sensor.name, event.values.copyOf(), NanoClock.uniqueStamp()))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Ignore
    }

    private companion object {
        /** Accelerometer, linear acceleration, gyroscope, gravity, rotation vector. */
        val SENSOR_TYPES = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY, Sensor.TYPE_ROTATION_VECTOR)
    }
}
