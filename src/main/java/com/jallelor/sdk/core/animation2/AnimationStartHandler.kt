/*
 * An animator held by AnimationController2 is tied to another animation's lifecycle. Both listener
 * callbacks go through the static dispatch, which picks a branch from its int arguments. When the
 * animation starts, the fetched animator is cancelled. When it is cancelled, the controller builds
 * an animator from the shared progress value, that animator is passed back to the controller, and
 * the fetched animator is started again.
 */
package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class AnimationStartHandler internal constructor(
    private val sequence: AnimatedLayout.AnimationController2,
    private val progress: Ref.FloatRef
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        // -364051669 + 364051670 = 1, so dispatch routes this call to handleCancel.
        dispatch(arrayOf<Any?>(this, animation), -364051669, 364051670, System.identityHashCode(
            this
        ))
    }

    override fun onAnimationStart(animation: Animator) {
        // 1718752963 + -1718752963 = 0, so dispatch routes this call to handleStart.
        dispatch(arrayOf<Any?>(this, animation), 1718752963, -1718752963, System.identityHashCode(
            this
        ))
    }

    private fun superOnAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
    }

    companion object {
        // The selector works out to a + b; a sum of 1 routes to the cancel handler.
        @JvmStatic
        fun dispatch(objArr: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            // Every term involving c cancels out, so the identity hash passed as c never changes
            // the branch. Any sum other than 1 starts.
            val notC = c.inv()
            val selector = a * 221 + b * -219 + ((a.inv() or b.inv()).inv() or (notC or a or b).inv()) * 220 +
                ((notC or b).inv() or a) * -440 + (a or b or c) * 220
            return if (selector != 1) handleStart(objArr) else handleCancel(objArr)
        }

        private fun handleStart(objArr: Array<Any?>): Unit? {
            performStart(objArr[0] as AnimationStartHandler, objArr[1] as Animator)
            return null
        }

        // Selector values pick the operation inside AnimationController2.dispatch.
        private fun performStart(startHandler: AnimationStartHandler, animation: Animator) {
            // The superclass callback runs first. A null from the controller means there is
            // nothing to cancel.
            startHandler.superOnAnimationStart(animation)
            val colourAnimator = AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(startHandler.sequence), 767683929, -767683926, System.currentTimeMillis().toInt()) as ValueAnimator?
            if (colourAnimator != null) {
                colourAnimator.cancel()
            }
        }

        private fun handleCancel(objArr: Array<Any?>): Unit? {
            performCancel(objArr[0] as AnimationStartHandler, objArr[1] as Animator)
            return null
        }

        @Suppress("UNUSED_PARAMETER")
        private fun performCancel(startHandler: AnimationStartHandler, animation: Animator) {
            // The result may be null and is handed to the next call without a check.
            val createdAnimator = AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(startHandler.sequence, startHandler.progress.element), -261249990, 261249998, System.currentTimeMillis().toInt()) as ValueAnimator?
            AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(startHandler.sequence, createdAnimator), -1760175065, 1760175065, System.currentTimeMillis().toInt())
            // The animator is fetched only after the new one has been handed over, and it is
            // started only if it is non-null.
            val colourAnimator = AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(startHandler.sequence), 767683929, -767683926, System.currentTimeMillis().toInt()) as ValueAnimator?
            if (colourAnimator != null) {
                colourAnimator.start()
            }
        }
    }
}
