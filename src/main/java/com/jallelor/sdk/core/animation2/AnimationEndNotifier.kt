/*
 * The end of an animation is passed on to the owning AnimatedLayout. onAnimationEnd packs itself
 * and the animator into an array, and the static dispatch unpacks it. performEnd then makes one
 * AnimatedLayout.dispatch call that carries only the host.
 */
package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndNotifier internal constructor(private val host: AnimatedLayout) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        dispatch(arrayOf<Any?>(this, animation), 153154310, -153154310, System.identityHashCode(
            this
        ))
    }

    companion object {
        private fun handleEnd(objArr: Array<Any?>): Unit? {
            performEnd(objArr[0] as AnimationEndNotifier, objArr[1] as Animator)
            return null
        }

        // Selector values pick the operation inside AnimatedLayout.dispatch.
        @Suppress("UNUSED_PARAMETER")
        private fun performEnd(animationEndNotifier: AnimationEndNotifier, animation: Animator) {
            AnimatedLayout.dispatch(arrayOf<Any?>(animationEndNotifier.host), 866059168, -866059156, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun dispatch(objArr: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            return handleEnd(objArr)
        }
    }
}
