/*
 * Runs FlashController in real time with a listener that records each frame's resolved colour, its
 * duration and its arrival time in milliseconds, and counts flash steps. Sequences and settings
 * are given as JSON; the tests wait by polling the recorded frames and then sleep a little longer,
 * so that frames arriving late or too often are caught. Each test sleeps 200 ms first to clear a
 * guard that outlives a single controller.
 */
package com.jallelor.sdk.core.flash

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class FlashControllerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * The list is synchronized because the controller appends to it while the test thread polls
     * and reads it.
     */
    private val frames = Collections.synchronizedList(mutableListOf<Triple<Int, Int, Long>>())
    private val steps = AtomicInteger()
    private val listener = object : FlashController.FlashListener {
        override fun onFlashStep() {
            steps.incrementAndGet()
        }

        override fun onFrame(frameIndex: Int, colour: FlashColour, durationMs: Int) {
            // The colour is resolved through its resource into an ARGB int, so the assertions
            // compare plain colour values.
            frames += Triple(context.getColor(colour.colourRes), durationMs, System.nanoTime() / 1_000_000)
        }
    }

    private fun controller(sequence: String, settings: String) = FlashController(
        FlashSequence(JSONArray(sequence)), FlashSettings(JSONObject(settings)), listener
    )

    /**
     * Polls every 10 ms until count frames arrive or ms elapse; it never fails on its own, and the
     * assertions that follow catch any shortfall.
     */
    private fun awaitFrames(count: Int, ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (frames.size < count && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun flashesTheSequenceInOrderAtItsInterval() {
        Thread.sleep(200) // the 175 ms guard spans controllers
        val flash = controller(
            """[[{"type":"flash","colour":"r"}],[{"type":"wait"},{"type":"FLASH","colour":"green"}],[{"type":"flash","colour":"b"}]]""",
            """{"frs":6000,"fpf":3,"cfc":1,"pfc":1,"afc":1,"lfd":180,"ufd":400}"""
        )
        assertEquals(5, flash.frameCount)
        assertEquals(12, flash.step)
        // 6000 / min(30, 20) = 300 ms, inside [180, 400]
        flash.startFlashing(30f, 20f)
        awaitFrames(5, 3000)
        // The extra 400 ms would reveal any frame beyond the five expected.
        Thread.sleep(400)
        assertEquals(listOf(0xFF000000, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF000000).map { it.toInt() }, frames.map { it.first })
        assertTrue(frames.all { it.second == 300 })
        // Gaps between frames must be near the 300 ms interval: no less than 290 and no more than
        // 700 ms.
        assertTrue(frames.zipWithNext { a, b -> b.third - a.third }.all { it in 290..700 })
        // every frame from colourFlashCount on reports framesPerFlash steps
        assertEquals(12, steps.get())
    }

    @Test
    fun clampsTheIntervalAndAbortsBelowTheSafeRate() {
        Thread.sleep(200)
        val flash = controller("""[[{"type":"flash","colour":"y"}],[{"type":"flash","colour":"c"}]]""",
            """{"frs":1000,"pfc":0,"afc":0,"lfd":50,"ufd":100}""")
        // 1000 / 5 = 200 ms, clamped to 100: the second frame comes too soon and the loop stops
        flash.startFlashing(5f, 30f)
        awaitFrames(2, 1000)
        Thread.sleep(300)
        // Only the first frame, at the clamped 100 ms, is delivered.
        assertEquals(listOf(100), frames.map { it.second })
    }

    @Test
    fun stopsOnRequest() {
        Thread.sleep(200)
        val flash = controller("""[[{"type":"flash","colour":"m"}],[{"type":"flash","colour":"m"}]]""",
            """{"pfc":2,"afc":2,"lfd":200}""")
        flash.startFlashing(30f, 30f)
        awaitFrames(2, 2000)
        flash.stop()
        Thread.sleep(600)
        // One frame may still arrive between the check and stop().
        assertTrue(frames.size in 2..3)
    }
}
