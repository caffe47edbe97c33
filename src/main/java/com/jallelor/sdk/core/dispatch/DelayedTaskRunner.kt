/*
 * Runs an action once after a fixed delay by handing it from a timer thread to an executor.
 * onFinished cancels any pending timer under the lock, takes a fresh Timer from the provider and
 * schedules a ScheduledTask on it. When that task fires, it submits the action to the executor and
 * cancels its own timer. stop cancels whatever timer is still pending, so only the latest
 * onFinished call can still fire.
 */
package com.jallelor.sdk.core.dispatch

import com.jallelor.sdk.core.utils.DispatchPolicy
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

class DelayedTaskRunner(
    private val delayMillis: Long,
    private val timerFactory: TimerProvider = TimerFactory(),
    executorProvider: ExecutorProvider = ExecutorFactory()
) : CancellableJob {

    private val lock = Any()
    private val executor: ExecutorService = executorProvider.getExecutor()
    private var timer: Timer? = null

    override fun onFinished(statement: () -> Unit) {
        synchronized(lock) {
            // Stopping first makes a repeated call replace the pending action instead of
            // scheduling a second one.
            stop()
            val task = timerFactory.getTimer()
            timer = task
            task.schedule(
                ScheduledTask(this, statement).also { it.timer = task },
                delayMillis
            )
        }
    }

    override fun stop() {
        synchronized(lock) {
            timer?.cancel()
            timer = null
        }
    }

    // Hands the action over to the executor once the delay has elapsed
    private class ScheduledTask(
        private val owner: DelayedTaskRunner,
        private val action: () -> Unit
    ) : TimerTask() {
        var timer: Timer? = null

        override fun run() {
            owner.executor.execute(FunctionRunnable(action))
            // Each schedule gets its own Timer, so cancelling it here ends that timer's thread
            // once the action is handed off.
            timer?.cancel()
        }
    }

    class TimerFactory : TimerProvider {
        override fun getTimer(): Timer = Timer()
    }

    class ExecutorFactory : ExecutorProvider {
        override fun getExecutor(): ExecutorService {
            return DispatchPolicy.newExecutor(
                "TimeoutProcessor",
                DispatchPolicy.Priority.MEDIUM,
                DispatchPolicy.QueueMode.RUN_TASK_ONLY_IF_IDLE
            )
        }
    }

    private class FunctionRunnable(
        private val action: () -> Unit
    ) : Runnable {
        override fun run() {
            action()
        }
    }
}
