/*
 * Ends of animations are handed to AnimationController2 here. onAnimationEnd goes through the
 * static dispatch to performEnd. If the controller's first answer is true, performEnd stops.
 * Otherwise it starts the Animator the controller returns and then makes one more controller call.
 */
package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndHandler internal constructor(private val sequence: AnimatedLayout.AnimationController2) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        dispatch(arrayOf<Any?>(this, animation), -452541944, 452541944, System.identityHashCode(
            this
        ))
    }

    companion object {
        private fun handleEnd(objArr: Array<Any?>): Unit? {
            performEnd(objArr[0] as AnimationEndHandler, objArr[1] as Animator)
            return null
        }

        // Selector values pick the operation inside AnimationController2.dispatch.
        @Suppress("UNUSED_PARAMETER")
        private fun performEnd(animationEndHandler: AnimationEndHandler, animation: Animator) {
            // A true result ends the handler, so nothing is started. A null or non-Boolean result
            // makes the cast throw.
            if ((AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(animationEndHandler.sequence), 2075468548, -2075468538, System.currentTimeMillis().toInt()) as Boolean)) return
            (AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(animationEndHandler.sequence), 1415747793, -1415747789, System.currentTimeMillis().toInt()) as Animator).start()
            // This call runs only after the returned animator's start() has been called.
            AnimatedLayout.AnimationController2.dispatch(arrayOf<Any?>(animationEndHandler.sequence), 1335960120, -1335960104, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun dispatch(objArr: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            return handleEnd(objArr)
        }
    }
}
