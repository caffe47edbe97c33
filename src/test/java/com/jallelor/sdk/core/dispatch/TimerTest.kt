/*
 * Checks the timing contracts of two helpers: ScheduledTimer runs its action once after its delay
 * unless stopped first, and DelayedTaskRunner runs only the last action it was given.
 */
package com.jallelor.sdk.core.dispatch

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TimerTest {

    @Test
    fun timerFiresOnceAfterItsDelayAndNotOnceStopped() {
        val fired = CountDownLatch(1)
        // The latch lets the test wait up to 2 s for the 50 ms timer instead of sleeping a fixed
        // time.
        val timer = ScheduledTimer(50) { fired.countDown() }
        timer.startTimer()
        assertTrue(fired.await(2, TimeUnit.SECONDS))

        var stoppedFired = 0
        val stopped = ScheduledTimer(100) { stoppedFired++ }
        stopped.startTimer()
        // Stopped well before its 100 ms delay; the 300 ms sleep leaves ample time for a missed
        // cancel to show up.
        stopped.stopTimer()
        Thread.sleep(300)
        assertEquals(0, stoppedFired)
    }

    @Test
    fun runnerKeepsOnlyTheLatestStatement() {
        val runs = mutableListOf<Int>()
        val done = CountDownLatch(1)
        val runner = DelayedTaskRunner(100)
        // The second onFinished comes within the 100 ms delay, so it replaces this one.
        runner.onFinished { runs += 1 }
        runner.onFinished { runs += 2; done.countDown() }
        assertTrue(done.await(2, TimeUnit.SECONDS))
        // The extra 150 ms gives the replaced action time to run late if it were still pending.
        Thread.sleep(150)
        assertEquals(listOf(2), runs)
    }
}
