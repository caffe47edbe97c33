/*
 * Checks that SensorSampler groups the sensor readings it collects into time windows and hands out
 * finished windows on request. The readings flow is collected on Dispatchers.Unconfined, so each
 * emit is handled before emit returns, and the window contents are fixed by the time
 * getSamplesSince runs. Windows that have been taken out are not returned again. stop is passed
 * through to the SensorSource.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.SensorSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SensorSamplerTest {
    @Test
    fun readingsFormWindowsThatAreTakenOutUpToATime() = runBlocking {
        val readings = MutableSharedFlow<SensorSample>(extraBufferCapacity = 16)
        val interval = MutableStateFlow(0L)
        var stopped = false
        val sampler = SensorSampler(object : SensorSource { override fun stop() { stopped = true } }, readings, interval, Dispatchers.Unconfined)
        sampler.startSampling(100, 2)
        // After startSampling(100, 2) the sampler has written 50000 to the interval flow.
        assertEquals(50000L, interval.value)
        // A reading more than 100 after its window opened closes that window and opens the next.
        for ((code, time) in listOf(1 to 10L, 1 to 50L, 1 to 120L, 4 to 130L, 1 to 250L, 1 to 400L, 1 to 550L, 1 to 700L)) {
            readings.emit(SensorSample(code, "s$code", floatArrayOf(time.toFloat()), time))
        }
        // The latest window before 500 and the two before it; the older ones are dropped.
        val taken = sampler.getSamplesSince(500)
        // The reading at 10 opens window 1. The readings at 120, 250, 400, 550 and 700 each open
        // windows 2 to 6. Windows 2, 3 and 4 come back, and window 1 is gone.
        assertEquals(listOf(2, 3, 4), taken.map { it.index })
        assertEquals(listOf(120L, 130L), listOf(taken[0].timestamp, taken[0].endTime))
        assertEquals(mapOf(1 to 1, 4 to 1), taken[0].counts)
        assertEquals(130f, taken[0].readings.getValue(4).values[0])
        // Nothing is returned here: windows 2 to 4 were already taken out and window 1 was
        // dropped.
        assertEquals(emptyList<SensorSample2>(), sampler.getSamplesSince(100))
        // Only window 5 comes back, even though 700 is below 1000. Window 6 is still open because
        // no later reading has closed it.
        assertEquals(listOf(5), sampler.getSamplesSince(1000).map { it.index })
        sampler.stop()
        assertEquals(true, stopped)
    }
}
