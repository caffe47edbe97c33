package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * ViewGroup whose methods each pack the receiver followed by their parameters, in declared order,
 * into an array and pass it to the shared dispatcher. The bodies read that array by index, so
 * reordering parameters here breaks them.
 */
class AnimatedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Null until a controller is attached. While it is null, setRunning only advances the
     * counters.
     */
    private var controller: AnimationController2? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Hue, saturation and value used for the paint colour
    private var endValues = FloatArray(3)

    // Every body below runs through the shared dispatcher, selected by the key pair
    fun setRunning(running: Boolean) {
        dispatch(
            arrayOf<Any>(
                this,
                running
            ),
            1046027328,
            -1046027308,
            System.identityHashCode(this)
        )
    }

    private fun clearInternalState() {
        dispatch(
            arrayOf<Any>(this),
            605157761,
            -605157736,
            System.identityHashCode(this)
        )
    }

    private fun refreshState() {
        dispatch(
            arrayOf<Any>(this),
            -164837383,
            164837390,
            System.identityHashCode(this)
        )
    }

    fun setProgress(progress: Float) {
        dispatch(
            arrayOf<Any>(
                this,
                progress
            ),
            15120016,
            -15120015,
            System.identityHashCode(this)
        )
    }

    private fun applyColorValue(value: Int) {
        dispatch(
            arrayOf<Any>(
                this,
                value
            ),
            -2002373586,
            2002373613,
            value
        )
    }

    private fun createAnimator(duration: Long): ValueAnimator {
        // The cast throws if the dispatched body returns null or a value that is not a
        // ValueAnimator.
        return dispatch(
            arrayOf<Any>(
                this,
                duration
            ),
            1905284268,
            -1905284251,
            System.identityHashCode(this)
        ) as ValueAnimator
    }

    fun beginAnimation() {
        dispatch(
            arrayOf<Any>(this),
            -1078052361,
            1078052391,
            System.identityHashCode(this)
        )
    }

    /**
     * ViewGroup declares onLayout abstract, so this override is required even though it only
     * forwards. Here the third key is left rather than the identity hash.
     */
    protected override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        dispatch(
            arrayOf<Any>(
                this,
                changed,
                left,
                top,
                right,
                bottom
            ),
            -715584583,
            715584622,
            left
        )
    }

    private fun resolveColor(): Int {
        // A null result fails this cast, because Int is non-null.
        return dispatch(
            arrayOf<Any>(this),
            1951989745,
            -1951989724,
            System.identityHashCode(this)
        ) as Int
    }

    private fun computeRadius(): Float {
        return dispatch(
            arrayOf<Any>(this),
            -1332788249,
            1332788287,
            System.identityHashCode(this)
        ) as Float
    }

    fun currentProgress(): Float {
        return dispatch(
            arrayOf<Any>(this),
            -2048580631,
            2048580650,
            System.identityHashCode(this)
        ) as Float
    }

    private fun updatePaths() {
        dispatch(
            arrayOf<Any>(this),
            305797379,
            -305797347,
            System.identityHashCode(this)
        )
    }

    protected override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        dispatch(
            arrayOf<Any>(
                this,
                width,
                height,
                oldWidth,
                oldHeight
            ),
            -1467691587,
            1467691603,
            width
        )
    }

    protected override fun onDraw(canvas: Canvas) {
        dispatch(
            arrayOf<Any>(
                this,
                canvas
            ),
            243252372,
            -243252348,
            System.identityHashCode(this)
        )
    }

    fun runAnimation(onEnd: () -> Unit, callback: Runnable, startValue: Int, endValue: Int) {
        dispatch(
            arrayOf<Any>(
                this,
                onEnd,
                callback,
                startValue,
                endValue
            ),
            1128266141,
            -1128266132,
            startValue
        )
    }

    fun resume() {
        dispatch(
            arrayOf<Any>(this),
            698704248,
            -698704219,
            System.identityHashCode(this)
        )
    }

    fun reset() {
        dispatch(
            arrayOf<Any>(this),
            -1193971853,
            1193971856,
            System.identityHashCode(this)
        )
    }

    private fun createFloatAnimator(from: Float, to: Float, duration: Long): ValueAnimator {
        return dispatch(
            arrayOf<Any>(
                this,
                from,
                to,
                duration
            ),
            -395896392,
            395896402,
            System.identityHashCode(this)
        ) as ValueAnimator
    }

    fun animateProgress(progress: Float, duration: Long) {
        dispatch(
            arrayOf<Any>(
                this,
                progress,
                duration
            ),
            -534370133,
            534370170,
            System.identityHashCode(this)
        )
    }

    fun stop() {
        dispatch(
            arrayOf<Any>(this),
            -389998329,
            389998365,
            System.identityHashCode(this)
        )
    }

    private fun cancelAnimations() {
        dispatch(
            arrayOf<Any>(this),
            -989722206,
            989722210,
            System.identityHashCode(this)
        )
    }

    private fun updateColor() {
        dispatch(
            arrayOf<Any>(this),
            -1635795454,
            1635795469,
            System.identityHashCode(this)
        )
    }

    private fun invalidateState() {
        dispatch(
            arrayOf<Any>(this),
            1046235765,
            -1046235765,
            System.identityHashCode(this)
        )
    }

    class AnimationController2(
        private var layout: AnimatedLayout,
        private val animatorSet: AnimatorSet,
        private val combinedAnimator: Animator
    ) {
        /**
         * The controller's counters in its own companion are separate from the layout's.
         */
        private var alphaAnimator: ValueAnimator? = null
        private var isRunning = false
        private var animator: ValueAnimator? = null
        private var cancelled = false

        companion object {
            private var dispatchCursor = 1
            private var eventCounter = 0
        }
    }

    companion object {
        // Counters advanced by the obfuscated arithmetic in the dispatched bodies
        private var dispatchCursor = 1
        private var eventCounter = 0

        @JvmStatic
        private fun applyColor(os: Array<Any?>): Any? {
            val zero = 0
            val layout = os[0] as AnimatedLayout
            val counter = eventCounter
            // (c and k) + (c or k) equals c + k, and the next line subtracts 1. From eventCounter
            // 0, next is 0x34 - 1 = 51.
            val sum = (counter and 0x34) + (counter or 0x34)
            val next = ((sum or -1) shl 1) - sum.inv()
            dispatchCursor = next % 128
            val parity = next % 2
            // setColor replaces the alpha with the fully opaque alpha of the HSV colour, so the
            // alpha must be set after it. Otherwise the 180/255 (about 70%) opacity is lost.
            layout.paint.setColor(Color.HSVToColor(layout.endValues))
            layout.paint.alpha = 180
            val current = eventCounter
            // These lines compute eventCounter + 0x29. From 0, result is 41.
            val common = current and 0x29
            val distinct = (current or 0x29) and common.inv()
            val doubled = -(-(common shl 1))
            val result = ((distinct or doubled) shl 1) - (distinct xor doubled)
            dispatchCursor = result % 128
            if ((if (result % 2 == 0) 1 else zero) == 1) {
                throw NullPointerException()
            }
            return null
        }

        @JvmStatic
        private fun applyRunningState(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val running = os[1] as Boolean
            val counter = eventCounter
            // The xor plus the shifted and gives counter + 0x52, and the next line subtracts 1.
            // From 0, next is 81.
            val sum = (counter xor 0x52) + ((counter and 0x52) shl 1)
            val next = sum.inv() + ((sum and 0.inv()) shl 1)
            // % keeps the cursor in 0..127 only while the counter stays non-negative. In Kotlin a
            // negative left operand gives a negative remainder.
            val cursor = next % 128
            dispatchCursor = cursor
            if ((if (next % 2 == 0) 32 else 63) == 32) {
                val controller = layout.controller
                throw NullPointerException()
            }
            val controller = layout.controller
            if (controller != null) {
                // The step works out to cursor + 7. From cursor 81, eventCounter becomes 88.
                val mixed = cursor or 7
                val shifted = mixed shl 1
                val negated = -(mixed and (cursor and 7).inv())
                val step = (shifted and negated) + (negated or shifted)
                eventCounter = step % 128
                val stepParity = step % 2
                // The running flag goes to the controller only when one is attached. The
                // controller is passed first, matching the receiver-first layout.
                AnimationController2.dispatch(
                    arrayOf<Any>(
                        controller,
                        running
                    ),
                    274819940,
                    -274819935,
                    System.identityHashCode(controller)
                )
                val latest = dispatchCursor
                // added is latest + 0x38 and incremented is added - 1. From cursor 81,
                // eventCounter becomes (81 + 55) % 128 = 8.
                val added = ((latest or 0x38) shl 1) - (latest xor 0x38)
                val incremented = ((added or -1) shl 1) - added.inv()
                eventCounter = incremented % 128
                val incrementedParity = incremented % 2
            }
            val last = eventCounter
            // (x and k) + (x or k) equals x + 0x3f, so the cursor becomes (eventCounter + 63) %
            // 128.
            val total = (last and 0x3f) + (last or 0x3f)
            dispatchCursor = total % 128
            val totalParity = total % 2
            return null
        }

        @JvmStatic
        private fun drawBounds(canvas: Canvas, source: Rect, target: Rect) {
            // The third key is the clock truncated to Int, so it differs from call to call.
            dispatch(
                arrayOf<Any>(
                    canvas,
                    source,
                    target
                ),
                -1242290105,
                1242290140,
                System.currentTimeMillis().toInt()
            )
        }

        @JvmStatic
        private fun applyAlpha(paint: Paint, value: Int) {
            dispatch(
                arrayOf<Any>(
                    paint,
                    value
                ),
                -1629796146,
                1629796151,
                value
            )
        }

        @JvmStatic
        private fun colorToHsv(color: Int, hsv: FloatArray) {
            dispatch(
                arrayOf<Any>(
                    color,
                    hsv
                ),
                1756753520,
                -1756753489,
                color
            )
        }
    }
}
