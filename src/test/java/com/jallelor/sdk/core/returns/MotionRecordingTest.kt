/*
 * Checks the recorder that ListenerFactory builds from CaptureSettings and the FlowController that
 * feeds it. The recorder keeps each sensor's samples spaced by sampleRate, trims each list to
 * pointCount and logs state changes; each buildSnapshot numbers its Event. The controller collects
 * samples from a shared flow, publishes its timeout through a state flow, hands on one Event after
 * the timeout and stops the SensorSource.
 */
package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.events.SensorSource
import com.jallelor.sdk.core.factories.ListenerFactory
import com.jallelor.sdk.core.flow2.SensorSample
import com.jallelor.sdk.core.returns.EventListener.SensorState
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.utils.NanoClock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class MotionRecordingTest {
    private val settings = CaptureSettings(isEnabled = true, pointCount = 2, sampleRate = 10, referenceCount = 1, timeoutSeconds = 1)

    /**
     * The reading equals the timestamp, so any kept sample shows when it was taken.
     */
    private fun sample(type: SensorHost.SensorType, at: Long) = SensorSample(type.code, type.name, floatArrayOf(at.toFloat()), at)

    @Test
    fun recorderKeepsSpacedSamplesPerSensorAndStateChanges() {
        val start = NanoClock.uniqueStamp()
        val recorder = ListenerFactory().create(settings)
        for (t in listOf(0L, 5L, 10L, 25L, 40L)) recorder.onEvent(sample(SensorHost.SensorType.Gyroscope, start + t))
        recorder.onEvent(sample(SensorHost.SensorType.Accelerometer, start + 1))
        // Code 99 matches no sensor list, so it must not appear among the rotation events.
        recorder.onEvent(SensorSample(99, "OTHER", floatArrayOf(), start))
        recorder.onStateChanged(SensorState.NoFaceFound)
        // A repeated state is logged once, after the Initialized state the recorder starts with.
        recorder.onStateChanged(SensorState.NoFaceFound)
        recorder.onStateChanged(toPrompt(FacePath.READY)!!)

        val event = recorder.buildSnapshot()
        assertEquals(1, event.sequence)
        // 5 comes sooner than sampleRate after 0 and is skipped; pointCount 2 keeps the last two.
        assertEquals(listOf(25, 40), event.gyroscopeEvents!!.map { it.timestamp - (start - event.startTime).toInt() })
        assertEquals(1, event.accelerometerEvents!!.size)
        assertTrue(event.rotationEvents!!.isEmpty())
        assertEquals(listOf(SensorState.Initialized, SensorState.NoFaceFound, SensorState.Ready), event.states.map { it.state })
        assertNull(toPrompt(FacePath.END_FACE_PATH))
        // Each snapshot takes the next sequence number.
        assertEquals(2, recorder.buildSnapshot().sequence)
    }

    @Test
    fun controllerHandsOnOneEventAfterTheTimeoutAndStopsTheSensors() {
        // The extra buffer lets tryEmit succeed without suspending.
        val samples = MutableSharedFlow<SensorSample>(extraBufferCapacity = 16)
        val timeout = MutableStateFlow(0L)
        var stopped = 0
        val controller = FlowController(object : SensorSource { override fun stop() { stopped++ } }, samples, timeout)
        val events = mutableListOf<EventListener.Event>()
        val done = CountDownLatch(1)
        controller.begin(settings) { events += it; done.countDown() }
        // timeoutSeconds 1 is published as 1000 milliseconds.
        assertEquals(1000L, timeout.value)
        // Gives the controller time to start collecting, since a shared flow without replay drops
        // values emitted before anyone collects.
        Thread.sleep(100)
        samples.tryEmit(sample(SensorHost.SensorType.RotationVector, NanoClock.uniqueStamp()))
        controller.onUpdate(SensorState.MoveCloser)

        assertTrue(done.await(5, TimeUnit.SECONDS))
        controller.stop()
        // Leaves time for a second, unwanted event to arrive before the count is checked.
        Thread.sleep(200)
        assertEquals(1, events.size)
        assertEquals(1, events[0].rotationEvents!!.size)
        assertEquals(SensorState.MoveCloser, events[0].states.last().state)
        assertTrue(stopped >= 1)
    }
}
