package com.jallelor.sdk.core.animation2

import android.animation.Animator

class EndAnimationListener(private val helper:AnimatedLayout.AnimationController,private val onEnd: Runnable): AnimationAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The controller's animations are started before onEnd runs, so onEnd comes last.
        helper.apply { AnimatedLayout.AnimationController.startAnimations(this) }
        onEnd.run()
    }
}
