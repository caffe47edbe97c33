package com.jallelor.sdk.core.animation2

import android.animation.Animator

class EndAnimationListener(private val helper:AnimatedLayout.AnimationController,private val onEnd: Runnable): AnimationAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The controller's set is cleared before onEnd runs, so onEnd can start a new sequence.
        helper.apply { resetAnimation() }
        onEnd.run()
    }
}
