package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.returns.EventListener.SensorListener
import com.jallelor.sdk.core.returns.SensorHost.SensorType

internal class SensorRegistry(capacity: Int, private val limit: Int) : SensorHost {
    private val sensors: Map<SensorType, ListenerRegistry> = mapOf(
        SensorType.Gyroscope to ListenerRegistry("GYROSCOPE", capacity),
        SensorType.Accelerometer to ListenerRegistry("ACCELEROMETER", capacity),
        SensorType.Gravity to ListenerRegistry("GRAVITY", capacity),
        SensorType.LinearAcceleration to ListenerRegistry("LINEAR_ACCELERATION", capacity),
        SensorType.RotationVector to ListenerRegistry("ROTATION_VECTOR", capacity)
    )

    override fun listenersFor(sensorType: SensorType): List<SensorListener>? = sensors[sensorType]?.getListeners()

    override fun stop() {
        sensors.forEach { it.value.clear() }
    }

    override fun onSample(listener: SensorListener) {
        // Listeners whose type code maps to no registry are ignored.
        val registry = sensors[SensorType.fromCode(listener.typeCode)] ?: return
        val listeners = registry.getListeners()
        // Skip entries that arrive sooner than `limit` after the last stored one
        if (listeners.isNotEmpty() && listener.timestamp - listeners.last().timestamp < limit) {
            return
        }
        // Reached only when the registry is empty or the gap is at least `limit`; with last stored
        // at 100 and `limit` 50, a timestamp of 140 returns early, 150 is added.
        registry.addListener(listener)
    }

}
