/*
 * Re-runs the animator with a two-second delay each time it ends while the owning view is still
 * running, and resets the delay to zero once it stops.
 */
package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class RestartListener(
    private val owner: ShimmerView,
    private val animator: ValueAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!owner.running) {
            animator.startDelay = 0
            return
        }
        animator.startDelay = 2_000
        animator.start()
    }
}
