/*
 * Groups incoming sensor readings into time windows and keeps a bounded list of finished windows
 * that callers drain by timestamp. addReading, under the lock, records the latest reading and a
 * count for each code in the open window. It closes that window into a SensorSample2 once a
 * reading arrives more than sampleInterval after the window's start. startSampling must run first,
 * since readings are dropped while the interval is zero. trimSamplesBefore, under the same lock,
 * returns the newest stored sample earlier than a timestamp plus up to windowSize before it, then
 * discards everything up to it.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.LoopState
import com.jallelor.sdk.core.events.SamplingControl
import com.jallelor.sdk.core.events.SensorSource
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.max

/**
 * Records samples coming in from the sensor.
 */
internal class SensorSampler(
    private val sensor: SensorSource,
    internal val readings: SharedFlow<SensorSample>,
    private val intervalFlow: MutableStateFlow<Long>,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(defaultDispatcher), SamplingControl, LoopState {

    internal val lock = Mutex()
    internal val samples = mutableListOf<SensorSample2>()
    private var samplingJob: Job? = null

    private var sampleInterval = 0L
    private var windowSize = 5
    private var windowLimit: Int? = null

    private var sampleStartTime = 0L
    private var windowStartTime = 0L
    private var sampleCounter = 0

    internal var readingsByIndex = mutableMapOf<Int, SensorSample>()
    private var countsByIndex = mutableMapOf<Int, Int>()

    /**
     * Returns the last sample taken before the given timestamp together with up to
     * [windowSize] samples preceding it, and removes those samples from the buffer.
     */
    override suspend fun getSamplesSince(timestamp: Long) = trimSamplesBefore(timestamp)

    /** The samples of a frame at [timestamp], as getSamplesSince gives them. */
    override suspend fun getSensorSamples(timestamp: Long, isFirst: Boolean) = getSamplesSince(timestamp)

    override fun startSampling(interval: Long, size: Int) {
        sampleInterval = interval
        // The flow receives the interval scaled by 500, so an interval of 20 emits 10000.
        intervalFlow.tryEmit(interval * 500)
        // The window limit below is derived from this value, so a size of 5 keeps at most 50
        // finished windows.
        windowSize = size
        // Default the window limit
        windowLimit = windowSize * 10
        // ClearCacheAction runs in a coroutine launched in this scope.
        samplingJob = launch {
            ClearCacheAction(this@SensorSampler)(this)
        }
    }

    override fun doStop() {
        // The sensor is stopped before the base scope shuts down.
        sensor.stop()
        super.doStop()
    }

    internal suspend fun addReading(reading: SensorSample) {
        // Readings that arrive before startSampling has set a non-zero interval are dropped.
        if (sampleInterval == 0L) return
        lock.withLock {
            // A windowStartTime of 0 means no window is open. With a start of 1000 and an interval
            // of 100, a reading at 1101 closes the window but one at 1100 does not.
            if (windowStartTime != 0L && reading.timestamp - windowStartTime > sampleInterval) {
                sampleCounter += 1
                val sample = SensorSample2(
                    sampleCounter,
                    windowStartTime,
                    sampleStartTime,
                    readingsByIndex.toMap(),
                    countsByIndex.toMap()
                )
                countsByIndex = mutableMapOf()

                samples.add(sample)
                // Each call adds at most one window, so removing only the oldest keeps the size
                // within the limit.
                if (samples.size > (windowLimit ?: 0)) {
                    samples.removeAt(0)
                }

                readingsByIndex = mutableMapOf()
                windowStartTime = 0L
            }
            // The reading that closed a window also opens the next one.
            if (windowStartTime == 0L) {
                windowStartTime = reading.timestamp
            }
            sampleStartTime = reading.timestamp
            // Track the latest reading of each type.
            readingsByIndex[reading.code] = reading

            val count = countsByIndex[reading.code] ?: 0
            countsByIndex[reading.code] = count + 1
        }
    }

    private suspend fun trimSamplesBefore(timestamp: Long): List<SensorSample2> {
        lock.withLock {
            // The search walks backwards from the end to find the newest sample earlier than the
            // timestamp.
            val iter = samples.listIterator(samples.size)
            var startOfWindowIndex = -1
            while (iter.hasPrevious()) {
                if (iter.previous().timestamp < timestamp) {
                    // After previous(), nextIndex() is the index of the element just read.
                    startOfWindowIndex = iter.nextIndex()
                    break
                }
            }
            return if (startOfWindowIndex != -1) {
                // A match at index 7 with windowSize 5 returns indices 2 to 7. It then removes all
                // eight entries from 0 to 7, including the older ones that were not returned.
                val startIndex = max(0, startOfWindowIndex - windowSize)
                val endIndex = startOfWindowIndex + 1
                val window = samples.subList(startIndex, endIndex).toList()
                // Drop everything up to and including the matched sample.
                repeat(endIndex) {
                    samples.removeAt(0)
                }
                window
            }
            else {
                // When no sample is earlier than the timestamp, the buffer is left untouched.
                emptyList()
            }
        }
    }
}
