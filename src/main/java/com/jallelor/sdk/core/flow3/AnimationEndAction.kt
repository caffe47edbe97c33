package com.jallelor.sdk.core.flow3

/**
 * Handle to allow another class to notify of an end-of-animation event.
 */
internal class AnimationEndAction(private val controller: CaptureActivity) : () -> Unit {
    /**
     * Lets this object be passed wherever a plain () -> Unit callback is expected.
     */
    override fun invoke() = notifyAnimationEnd()

    fun notifyAnimationEnd() {
        controller.footerPanel.setLAEndAnimationFlag(true)
    }
}
