/*
 * Records sensor samples and state changes as time offsets from startTime. Samples go to the
 * SensorHost and state entries go to Subscriptions. buildSnapshot packs the values for each sensor
 * type and the sink's entries into a numbered Event, then stops the host and clears the sink, so
 * it ends a recording.
 */
package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.crypto.toValues
import com.jallelor.sdk.core.flow2.SensorSample
import com.jallelor.sdk.core.utils.NanoClock
import java.util.concurrent.atomic.AtomicInteger

class SensorRecorder(
    private val startTime: Long,
    private val sensorSource: SensorHost,
    private val sink: Subscriptions
) : EventListener {

    /**
     * Incremented once per snapshot, so the first Event is numbered 1.
     */
    private val sequence = AtomicInteger()

    init {
        // Registers an Initialized entry at construction, before any sample can arrive.
        notifyStart(EventListener.SensorState.Initialized)
    }

    override fun onEvent(sensorEvent: SensorSample) {
        sensorSource.onSample(toSample(sensorEvent))
    }

    override fun onStateChanged(state: EventListener.SensorState) {
        notifyStart(state)
    }

    // Collects the recorded samples and stops recording.
    override fun buildSnapshot(): EventListener.Event {
        val data = EventListener.Event(
            sequence.incrementAndGet(),
            startTime,
            sensorSource.listenersFor(SensorHost.SensorType.LinearAcceleration)?.toValues(),
            sensorSource.listenersFor(SensorHost.SensorType.Accelerometer)?.toValues(),
            sensorSource.listenersFor(SensorHost.SensorType.RotationVector)?.toValues(),
            sensorSource.listenersFor(SensorHost.SensorType.Gyroscope)?.toValues(),
            sink.listeners
        )
        // Runs only after the Event is built, so the snapshot is read first.
        stopSources()
        return data
    }

    /**
     * toInt keeps the low 32 bits of the offset, so a start 5000 after startTime gives 5000, while
     * very large gaps wrap.
     */
    private fun toStart(state: EventListener.SensorState): EventListener.SensorStart =
        EventListener.SensorStart(state, (NanoClock.uniqueStamp() - startTime).toInt())

    private fun toSample(sensorEvent: SensorSample): EventListener.SensorListener =
        EventListener.SensorListener(
            sensorEvent.code,
            sensorEvent.label,
            sensorEvent.values,
            (sensorEvent.timestamp - startTime).toInt()
        )

    private fun notifyStart(state: EventListener.SensorState) {
        sink.register(toStart(state))
    }

    private fun stopSources() {
        sensorSource.stop()
        sink.clear()
    }
}
