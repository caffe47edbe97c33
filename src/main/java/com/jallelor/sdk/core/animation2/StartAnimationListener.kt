/*
 * When an animation starts, runs the given callback, then switches the layout's center paint to
 * fill-and-stroke and refreshes its color.
 */
package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Paint

class StartAnimationListener(private val onStart: ()->Unit,private val view:AnimatedLayout): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        onStart()
        view.centerPaint.style = Paint.Style.FILL_AND_STROKE
        view.updateColor()
    }
}
