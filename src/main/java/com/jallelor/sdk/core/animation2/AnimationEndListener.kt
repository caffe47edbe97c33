/*
 * Animator listener that, when an animation finishes, sends itself and the animator through the
 * companion's dispatch, which passes the host layout with false to AnimatedLayout.dispatch and
 * returns null. Two counters in the companion are shared by every instance and are rewritten on
 * each end event.
 */
package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Notifies the host layout with `false` when the animation ends.
 */
class AnimationEndListener internal constructor(private val host: AnimatedLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        dispatch(arrayOf<Any?>(this, animation), 668380801, -668380801, System.identityHashCode(this))
    }

    companion object {
        // Parity counters: oddCounter always holds an odd value and evenCounter an even one,
        // so the failing branch below is never taken.
        private var oddCounter = 1
        private var evenCounter = 0

        @JvmStatic
        fun dispatch(data: Array<Any?>, i: Int, j: Int, k: Int): Any? {
            // i, j and k are ignored, so index 0 of data must hold the listener or the cast below
            // fails.
            return handleAnimationEnd(data)
        }

        private fun handleAnimationEnd(dispatchData: Array<Any?>): Any? {
            val listener = dispatchData[0] as AnimationEndListener
            val current = oddCounter
            val flipped = (current and 0x47.inv()) or (current.inv() and 0x47)
            val carry = -(-((current and 0x47) shl 1))
            // Equals current plus 0x47, so an oddCounter of 1 gives 72.
            val next = (flipped and carry) + (carry or flipped)
            evenCounter = next % 128
            AnimatedLayout.dispatch(arrayOf<Any?>(listener.host, false), 1249214417, -1249214411, System.currentTimeMillis().toInt())
            val currentOdd = oddCounter
            val shared = currentOdd and 0x75
            val doubled = ((currentOdd xor 0x75) or shared) shl 1
            val negated = -((currentOdd or 0x75) and shared.inv())
            // Equals currentOdd plus 0x75. oddCounter is never written in this class, so each call
            // ends with evenCounter at 118.
            val nextEven = (doubled xor negated) + ((negated and doubled) shl 1)
            evenCounter = nextEven % 128
            if (nextEven % 2 != 0) {
                val crash = 42 / 0
            }
            return null
        }
    }
}
