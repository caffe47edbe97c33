/*
 * Builds ValueAnimators that pass each animated value to a caller's callback, with fixed durations
 * and easing for the point, int and colour cases. The point animator shares one mutable scale
 * between ArcPointFunction, which uses it to pick the arc's side, and RadiusFlipListener, which
 * negates it on each repeat.
 */
package com.jallelor.sdk.core.utils

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.internal.Ref

object AnimationFactory {

    /**
     * Sweeps y 6 to -6 in three reversing passes (repeat count 2); scale flips each repeat, so at
     * y = 0 x goes 6, -6, 6: right half, left half, right again.
     */
    fun createPointAnimator(callback: (PointF) -> Unit) =
        Ref.FloatRef().apply { element = 1f }.let {
            createRepeatingFloatRangeAnimator(6f, -6f, 2000L, 2, ValueAnimator.REVERSE, ArcPointFunction(6f, callback, it)).apply {
                interpolator = AccelerateDecelerateInterpolator()

                addListener(RadiusFlipListener(it))
            }
        }

    /**
     * Plays once, since repeat count 0 skips the repeat settings.
     */
    fun createTimeAnimator(callback: (Int) -> Unit) =
        createTimedIntAnimator(180, 0, 200L, 0, ValueAnimator.RESTART, callback)

    private fun createTimedIntAnimator(from: Int, to: Int, duration: Long, repeatCount: Int, repeatMode: Int, callback: (Int) -> Unit) =
        ValueAnimator.ofInt(from, to).apply {
            this.duration = duration
            // Repeat settings only apply to a positive or infinite repeat count
            if (repeatCount > 0 || repeatCount == ValueAnimator.INFINITE) {
                this.repeatCount = repeatCount
                this.repeatMode = repeatMode
            }
            addUpdateListener { callback(updateInt(it)) }
        }

    fun createFloatRangeAnimator(from: Float, to: Float, duration: Long, callback: (Float) -> Unit) =
        createRepeatingFloatRangeAnimator(from, to, duration, 0, ValueAnimator.RESTART, callback)

    /**
     * Any other negative count keeps the animator's default of no repeats.
     */
    fun createRepeatingFloatRangeAnimator(
        from: Float, to: Float, duration: Long, repeatCount: Int, repeatMode: Int, callback: (Float) -> Unit
    ) = ValueAnimator.ofFloat(from, to).apply {
        this.duration = duration
        // Repeat settings only apply to a positive or infinite repeat count
        if (repeatCount > 0 || repeatCount == ValueAnimator.INFINITE) {
            this.repeatCount = repeatCount
            this.repeatMode = repeatMode
        }
        addUpdateListener { callback(updateFloat(it)) }
    }

    /**
     * Blends the colour channels rather than the raw int over 200 ms.
     */
    fun createArgbAnimator(from: Int, to: Int, callback: (Int) -> Unit) =
        ValueAnimator.ofArgb(from, to)
            .setDuration(200L)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { callback(updateArgb(it)) }
            }

    /**
     * Each cast relies on the animator being built with the matching ofFloat, ofInt or ofArgb.
     */
    private fun updateFloat(valueAnimator: ValueAnimator) = valueAnimator.animatedValue as Float
    private fun updateInt(valueAnimator: ValueAnimator) = valueAnimator.animatedValue as Int
    private fun updateArgb(valueAnimator: ValueAnimator) = valueAnimator.animatedValue as Int
}
