package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup

class AnimatedLayout(context: Context) : ViewGroup(context) {

    companion object {

        // Starts the colour transition when both host checks pass, otherwise ends the running set.
        @JvmStatic
        private fun animateColorOrEnd(args: Array<Any?>): Any? {
            val overlay = args[0] as OverlayState
            val providerArgs = arrayOfNulls<Any>(1)
            providerArgs[0] = dispatch(arrayOf<Any?>(overlay.host), 1726436121, -1726436093,
                System.currentTimeMillis().toInt()) as PathProvider
            // Both providers taken from host must pass the same check. If either fails, control
            // falls through to end the set.
            if (PathProvider.dispatchOp(providerArgs, 1354493360, -1354493357,
                    System.identityHashCode(providerArgs[0])) as Boolean) {
                val secondArgs = arrayOfNulls<Any>(1)
                secondArgs[0] = dispatch(arrayOf<Any?>(overlay.host), -1166445466, 1166445479,
                    System.currentTimeMillis().toInt()) as PathProvider
                if (PathProvider.dispatchOp(secondArgs, 1354493360, -1354493357,
                        System.identityHashCode(secondArgs[0])) as Boolean) {
                    val color = (dispatch(arrayOf<Any?>(overlay.host), -897494437, 897494459,
                        System.currentTimeMillis().toInt()) as Paint).color
                    val target = dispatch(arrayOf<Any?>(overlay.host), 410893005, -410892982,
                        System.currentTimeMillis().toInt()) as Int
                    (dispatch(arrayOf<Any?>(overlay, color, target), 932851747, -932851732, color) as ValueAnimator).start()
                    return null
                }
            }
            overlay.animatorSet.end()
            return null
        }

        // Builds the animator and plays it, together with the second animator unless cancelled.
        @JvmStatic
        private fun startAnimations(args: Array<Any?>): Any? {
            val overlay = args[0] as OverlayState
            overlay.animator = dispatch(arrayOf<Any?>(overlay), 2139183722, -2139183716,
                System.identityHashCode(overlay)) as ValueAnimator
            val set = AnimatorSet()
            // When cancelled, animator2 is left out and only the newly built animator plays.
            if (!overlay.cancelled) {
                set.play(overlay.animator2).with(overlay.animator)
            } else {
                set.play(overlay.animator)
            }
            set.start()
            // Set only after the set has started. stopAnimations uses this flag as its gate.
            overlay.isRunning = true
            return null
        }

        // Cancels a running animator, or else starts the fade animator.
        @JvmStatic
        private fun stopAnimations(args: Array<Any?>): Any? {
            val overlay = args[0] as OverlayState
            // isRunning is cleared first, so a repeated stop call does nothing until
            // startAnimations runs again.
            if (overlay.isRunning) {
                overlay.isRunning = false
                // While the animator is still running it is only cancelled, and no fade is
                // started.
                if (overlay.animator.isRunning) {
                    overlay.animator.cancel()
                    return null
                }
                val fade = dispatch(arrayOf<Any?>(overlay, 0.3f), 350785626, -350785617,
                    System.identityHashCode(overlay)) as ValueAnimator?
                overlay.alphaAnimator = fade
                fade?.start()
            }
            return null
        }
    }

    inner class OverlayState {
        /**
         * Assigned in startAnimations before isRunning becomes true, so stopAnimations only reads
         * it after it has been set.
         */
        lateinit var animator: ValueAnimator
        val animator2: Animator = createProgressAnimator()
        val animatorSet: AnimatorSet = AnimatorSet()
        var isRunning: Boolean = false
        var cancelled: Boolean = false
        var host: AnimatedLayout? = this@AnimatedLayout
        var alphaAnimator: ValueAnimator? = null
    }
}
