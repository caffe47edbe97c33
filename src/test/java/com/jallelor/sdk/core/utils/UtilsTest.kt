/*
 * Checks three helpers: the exponential smoothers, Converter.dispatch's rect and point
 * conversions, and RollingStats' ring of recent samples.
 */
package com.jallelor.sdk.core.utils

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun smoothersStartAtTheFirstSampleAndConvergeOnANewOne() {
        val smoother = ExponentialSmoother(0.2)
        val box = AnimatedRectF(0.2)
        // The first sample is taken as it is, for the number and the box alike.
        assertEquals(0.0, smoother.smooth(0.0)!!, 0.0)
        box.smooth(RectF(0f, 0f, 10f, 10f))
        assertEquals(RectF(0f, 0f, 10f, 10f), box.value)
        // After about 1 s (five time constants) of the new input, both are close to it.
        repeat(25) {
            Thread.sleep(40)
            smoother.smooth(1.0)
            box.smooth(RectF(100f, 100f, 110f, 110f))
        }
        assertTrue(smoother.value!! in 0.9..1.0)
        assertTrue(box.value.left in 90f..100f && box.value.bottom in 99f..110f)
        // After reset there is no value, so the next sample is again taken unchanged.
        smoother.reset()
        assertNull(smoother.value)
        assertEquals(5.0, smoother.smooth(5.0)!!, 0.0)
    }

    @Test
    fun converterMapsFrameRectsOntoTheScreen() {
        val frame = Rect(0, 0, 640, 480)
        // A scale of 1080 / 640 = 1.6875 makes the frame 810 high, placed at (1920 - 810) / 2 =
        // 555. So 320 maps to 540, 640 to 1080, 240 to 405 + 555 = 960, and 480 to 810 + 555 =
        // 1365.
        val screen = Rect(0, 0, 1080, 1920)
        // The frame fits the screen's width (scale 1.6875) and is centred vertically.
        assertEquals(Rect(540, 960, 1080, 1365),
            Converter.dispatch(arrayOf(Rect(320, 240, 640, 480), frame, screen, Converter.FitMode.FIT), 520029379, -520029371, 0))
        assertEquals(RectF(0.5f, 0.5f, 1f, 1f), Converter.dispatch(arrayOf(Rect(320, 240, 640, 480), frame), 1131260354, -1131260352, 0))
        // Doubling the 50-wide box about its centre (100, 100) gives 50 to 150.
        assertEquals(Rect(50, 50, 150, 150), Converter.dispatch(arrayOf(Rect(75, 75, 125, 125), 2f), -684696250, 684696255, 0))
        // The distance from (0, 0) to (3, 4) is 5.
        assertEquals(5.0, Converter.dispatch(arrayOf(Point(0, 0), Point(3, 4)), -1591791402, 1591791411, 0))
    }

    @Test
    fun rollingStatsAverageTheFilledPartOfTheRing() {
        val stats = RollingStats(4)
        stats.addSample(3.0)
        stats.addSample(5.0)
        // Two of the four slots are filled: (3 + 5) / 2 = 4.
        assertEquals(4.0, stats.mean, 0.0)
        listOf(1.0, 2.0, 7.0).forEach(stats::addSample)
        // The fifth sample overwrote the first: 7, 5, 1, 2.
        assertEquals(3.75, stats.mean, 0.0)
        // peak here is 1.0, the smallest of 7, 5, 1 and 2, and max is the largest.
        assertEquals(1.0, stats.peak, 0.0)
        assertEquals(7.0, stats.max, 0.0)
    }
}
