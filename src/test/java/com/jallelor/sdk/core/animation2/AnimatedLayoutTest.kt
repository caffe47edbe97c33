package com.jallelor.sdk.core.animation2

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnimatedLayoutTest {

    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    // Animators still registered with the thread's animation handler would get no frames in the next test.
    @After
    fun settle() = idle(10_000)

    // One frame at a time: a long single idle can pass the frames an animator set schedules on its way.
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    private fun oval(width: Int, height: Int, portrait: Boolean = true) =
        AnimatedLayout(RuntimeEnvironment.getApplication()).apply {
            setPortraitMode(portrait)
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(0, 0, width, height)
        }

    private fun drawn(layout: AnimatedLayout) = RecordingCanvas().also { layout.draw(it) }

    private fun bounds(path: Path) = RectF().also { @Suppress("DEPRECATION") path.computeBounds(it, true) }

    /** Where the 300 x 400 oval lands in the view. */
    private fun frame(layout: AnimatedLayout) = RectF(0f, 0f, 300f, 400f).also { drawn(layout).matrices.first().mapRect(it) }

    @Test
    fun drawsSurroundAndStrokeColours() {
        val layout = oval(1080, 1920)
        layout.setSurroundColor(Color.BLUE)
        layout.setOvalStrokeColor(Color.RED)
        layout.beginAnimation()
        val calls = drawn(layout).calls
        assertTrue(calls.contains("rect" to Color.BLUE))
        assertTrue(calls.contains("path" to Color.RED))
    }

    @Test
    fun progressAnimationRunsToItsEndCallback() {
        val layout = oval(1080, 1920)
        var started = false
        var ended = false
        layout.runAnimation({ started = true }, Runnable { ended = true }, 1000, 0)
        idle(500)
        assertTrue(started)
        assertFalse(ended)
        idle(1000)
        assertTrue(ended)
        // The oval has grown to twice its size and is filled with the completed colour.
        assertEquals(RectF(-150f, -200f, 450f, 600f), bounds(layout.centerPath.getPath()))
        assertEquals(Paint.Style.FILL_AND_STROKE, layout.centerPaint.style)
        assertEquals(0x01AC41, layout.centerPaint.color and 0xFFFFFF)
    }

    @Test
    fun stopFreezesTheAnimationAndResetRestoresTheOval() {
        val layout = oval(1080, 1920)
        layout.runAnimation({}, Runnable {}, 1000, 0)
        idle(800)
        layout.stop()
        val stopped = bounds(layout.centerPath.getPath())
        idle(1000)
        assertEquals(stopped, bounds(layout.centerPath.getPath()))

        layout.reset()
        assertEquals(RectF(0f, 0f, 300f, 400f), bounds(layout.centerPath.getPath()))
        var ended = false
        layout.runAnimation({}, Runnable { ended = true }, 1000, 0)
        idle(1500)
        assertTrue(ended)
    }

    @Test
    fun ovalFitsPortraitAndLandscapeViews() {
        assertEquals(RectF(54f, 312f, 1026f, 1608f), frame(oval(1080, 1920)))
        // Its top would be above the upper 15 % of the view, so the oval shrinks about its centre.
        assertEquals(RectF(180f, 240f, 1020f, 1360f), frame(oval(1200, 1600)))
        val landscape = oval(1920, 1080, portrait = false)
        assertEquals(RectF(595f, 54f, 1324f, 1026f), frame(landscape))
        assertEquals(0.9f, landscape.currentProgress(), 0.001f)
    }
}
