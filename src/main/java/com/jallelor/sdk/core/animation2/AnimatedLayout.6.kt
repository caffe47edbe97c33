package com.jallelor.sdk.core.animation2

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import com.jallelor.sdk.core.utils.AnimatorFactory

import kotlin.jvm.internal.Ref

/**
 * Layout whose nested controllers build and run its animators.
 */
class AnimatedLayout @JvmOverloads constructor(
    context: Context
) : ViewGroup(context) {

    class AnimationController2(private val host: AnimatedLayout) {

        // Paused runs the end preparation, otherwise the start preparation
        fun setPaused(paused: Boolean) {
            if (!paused) {
                prepareStart()
                return
            }
            prepareEnd()
        }

        private fun createProgressAnimator(): ValueAnimator {
            // Shared with the listener, which reads the last reported value
            val progress = Ref.FloatRef()
            // Linear from 0 to 0.3 over 2000 ms, so progress reads 0.15 at 1000 ms.
            val animator = AnimatorFactory.createFloatAnimator(0.0F, 0.3F, 2000L) { value: Float ->
                progress.element = value
                // Redraws the host on every update so it draws the new progress.
                host.invalidate()
            }
            animator.interpolator = LinearInterpolator()
            animator.addListener(ProgressAnimationListener(this, progress))
            return animator
        }
    }

    class AnimationController(private val host: AnimatedLayout) {

        private var animatorSet: AnimatorSet? = null

        // Does nothing while a set is already prepared
        private fun createStartSequence(
            doneBlock: () -> Unit,
            startBlock: Runnable?,
            timeBeforeDot: Int,
            defaultAlpha: Int,
        ) {
            if (animatorSet != null) {
                return
            }
            // timeBeforeDot becomes the sequence duration and defaultAlpha the start delay, both
            // as milliseconds.
            animatorSet = createSequenceSet(
                lambda = doneBlock,
                duration = timeBeforeDot.toLong(),
                startDelay = defaultAlpha.toLong()
            )

            if (startBlock != null) {
                animatorSet?.addListener(EndAnimationListener(this, startBlock))
            }
            animatorSet?.start()
        }

        // Color change first, then the sequence together with the host's animator
        private fun createSequenceSet(
            lambda: () -> Unit,
            duration: Long,
            startDelay: Long,
        ): AnimatorSet {
            val colorAnimator = createColorAnimator()
            val sequence = createSequence(lambda, duration)
            val parallelAnimator = host.createParallelAnimator(duration)
            val set = AnimatorSet()
            // The delay applies once, before the color change; with defaultAlpha 500 and
            // timeBeforeDot 1000 the sequence runs from 700 ms to 1700 ms.
            set.startDelay = startDelay
            set.play(colorAnimator).before(sequence)
            set.play(sequence).with(parallelAnimator)
            return set
        }

        /**
         * ArgbEvaluator blends each channel of the two colors over 200 ms.
         */
        private fun createColorAnimator() = ValueAnimator.ofObject(
            ArgbEvaluator(),
            host.startColor,
            host.endColor
        ).setDuration(200).apply {
            addUpdateListener { valueAnimator: ValueAnimator ->
                onColorUpdate(host, valueAnimator)
            }
        }


        private fun createSequence(
            lambda: () -> Unit,
            duration: Long,
        ): ValueAnimator = ValueAnimator.ofFloat(1F, 2F).setDuration(duration)
            .apply {
                // The value climbs from 1 to 2 slowly at first: with the default factor it is 1.25
                // at half the duration.
                interpolator = AccelerateInterpolator()
                addListener(
                    StartAnimationListener(
                        lambda,
                        host
                    )
                )
                addUpdateListener { listener: ValueAnimator ->
                    onSequenceUpdate(host, listener)
                }
            }

        private fun cancelAnimations() {
            // Clearing the field lets the next createStartSequence call build and start a new set.
            animatorSet = null
        }
    }
}
