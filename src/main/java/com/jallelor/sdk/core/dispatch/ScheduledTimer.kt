/*
 * Runs a callback once a delay has elapsed, keeping the scheduled job so it can be stopped and
 * queried.
 */
package com.jallelor.sdk.core.dispatch

internal class ScheduledTimer(
    private val delayMillis: Long,
    private val factory: TaskScheduler = DefaultTimerFactory(),
    private val callback: () -> Unit
) {
    private var timer: CancellableJob? = null

    fun startTimer() {
        // The new timer is stored before the callback is attached to it
        val newTimer = factory.scheduleAfter(delayMillis)
        timer = newTimer
        newTimer?.onFinished {
            callback()
        }
    }

    fun stopTimer() {
        timer?.stop()
        timer = null
    }

    /**
     * Stays true after the callback fires, until stopTimer clears it.
     */
    fun isRunning(): Boolean = timer != null

    internal class DefaultTimerFactory : TaskScheduler {
        /**
         * Each start gets a new DelayedTaskRunner for the given delay.
         */
        override fun scheduleAfter(delayMillis: Long): CancellableJob = DelayedTaskRunner(delayMillis)
    }
}
