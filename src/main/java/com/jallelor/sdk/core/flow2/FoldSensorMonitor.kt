/*
 * Watches the hinge angle sensor and publishes whether the device is folded into a shared
 * MutableStateFlow. On construction, if the hinge angle feature is present on Android 11+, a
 * listener is registered; each hinge reading becomes a boolean emitted to that flow. doStop
 * unregisters only when registration succeeded.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

class FoldSensorMonitor(
    context: Context,
    private val foldState: MutableStateFlow<Boolean>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), ConfigSource {

    private val packageManager = context.packageManager

    // The hinge angle sensor needs Android 11+
    private val hasFoldSensor =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
        } else {
            false
        }

    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensorListener = FoldSensorListener(this)

    /**
     * Reflects only the system feature flag, not whether a sensor was found or registration
     * succeeded.
     */
    var foldSupported = hasFoldSensor
    private var listening = false

    init {
        // The repeated SDK check keeps the TYPE_HINGE_ANGLE use inside an API 30 guard; if no
        // default hinge sensor exists, listening stays false.
        if (hasFoldSensor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)?.apply {
                listening = sensorManager.registerListener(
                    sensorListener,
                    this,
                    SensorManager.SENSOR_DELAY_NORMAL,
                )
            }
        }
    }

    override fun doStop() {
        if (listening) {
            sensorManager.unregisterListener(sensorListener)
        }
    }

    private class FoldSensorListener(private val monitor: FoldSensorMonitor) : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return
            if (event.sensor.type != Sensor.TYPE_HINGE_ANGLE) return

            // For example, 45.0 gives true, while exactly 89.0 or 120.0 gives false.
            val angle = event.values.last()
            // Hinge angles below 89 degrees count as folded
            val isFolded = (angle < 89.0)
            // StateFlow's tryEmit always succeeds, and a value equal to the current one does not
            // notify collectors again.
            monitor.foldState.tryEmit(isFolded)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // Ignore
        }

    }

}
