/*
 * Checks two custom views and a path shape under Robolectric, judging each by what it draws onto a
 * recording canvas or by the path it returns. The shimmer test moves a paused frame clock through
 * sweep, pause, stop and restart. The overlay test checks draw order and colours, and the shape
 * test passes values through PathShape.dispatchOp and measures the path that results.
 */
package com.jallelor.sdk.core.animation2

import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    // Frames then come only as the idled clock advances, so a looping animation cannot keep idling busy.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Advances the main looper's clock by ms and runs every message and frame that falls due in
     * that span. With frames paused, this is what moves the animation forward.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The shader the shimmer draws with at this moment, or null when it draws nothing. */
    private fun shimmerShader(view: ShimmerView) = RecordingCanvas().also { view.draw(it) }.shaders.lastOrNull()

    @Test
    fun shimmerSweepsRepeatsStopsAndRestarts() {
        val view = ShimmerView(context)
        FrameLayout(context).addView(view)
        // The view is sized to 300 by 150 before it starts, so its drawing covers a real area.
        val exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        view.measure(exactly, exactly)
        view.layout(0, 0, 300, 150)

        view.startShimmer()
        idle(2_500) // first sweep done, the next one waits 2 s
        val paused = shimmerShader(view)
        idle(2_500)
        // After another 2.5 s the shimmer has moved on, so it draws with a different shader object
        // than during the pause. assertNotSame compares identity, not contents.
        assertNotSame(paused, shimmerShader(view))

        view.stopShimmer()
        assertFalse(view.running)
        assertTrue(RecordingCanvas().also { view.draw(it) }.calls.isEmpty())

        // A start after stop must run the same sweep-then-pause cycle again.
        view.startShimmer()
        idle(2_500)
        val pausedAgain = shimmerShader(view)
        idle(2_500)
        assertTrue(view.running)
        assertNotSame(pausedAgain, shimmerShader(view))
        view.stopShimmer()
        idle(100) // lets the animation handler drop the cancelled animator
    }

    @Test
    fun debugOverlayDrawsItsRectanglesInOrder() {
        val view = RectOverlayView(context)
        view.updateMagentaRect(Rect(0, 0, 10, 10))
        view.updateBlueRect(Rect(10, 10, 20, 20))
        view.updateRedRect(Rect(20, 20, 30, 30))
        view.updateGreenRect(Rect(30, 30, 40, 40))
        view.redraw()
        val canvas = RecordingCanvas().also { view.draw(it) }
        // The rectangles are drawn green, red, blue, magenta, the reverse of the order they were
        // set. Each colour except magenta adds a circle after its rectangle.
        assertEquals(
            listOf(
                "rect" to Color.GREEN, "circle" to Color.GREEN, "rect" to Color.RED, "circle" to Color.RED,
                "rect" to Color.BLUE, "circle" to Color.BLUE, "rect" to Color.MAGENTA
            ),
            canvas.calls
        )
        // Setting green to null removes its rectangle without another redraw call, so red's
        // rectangle becomes the first one drawn.
        view.updateGreenRect(null)
        assertEquals(Rect(20, 20, 30, 30), RecordingCanvas().also { view.draw(it) }.rects.first())
    }

    @Test
    fun ovalPathFollowsScaleAndOffset() {
        val shape = PathShape()
        assertTrue(PathShape.dispatchOp(arrayOf(shape), 1, 2, 0) as Boolean)
        PathShape.dispatchOp(arrayOf(shape, 0.5f), 2, 2, 0)
        PathShape.dispatchOp(arrayOf(shape, 10f, 20f), 1, 1, 0)
        val bounds = RectF().also { (PathShape.dispatchOp(arrayOf(shape), 0, 1, 0) as Path).computeBounds(it, true) }
        // The path spans 150 by 200, with its top-left corner at the 10, 20 passed two calls
        // earlier.
        assertEquals(RectF(10f, 20f, 160f, 220f), bounds)
        assertFalse(shape.isEnabled)
    }
}
