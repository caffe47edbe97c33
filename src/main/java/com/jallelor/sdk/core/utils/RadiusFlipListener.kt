/*
 * Negates the shared scale at each animator repeat, so the arc alternates between positive and
 * negative x.
 */
package com.jallelor.sdk.core.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref

internal class RadiusFlipListener(private val scale: Ref.FloatRef) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        scale.element *= -1f
    }
}
