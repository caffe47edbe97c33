package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.ViewGroup
import com.jallelor.sdk.core.utils.AnimationFactory

class AnimatedLayout(context: Context) : ViewGroup(context) {
    private var clipEnabled = false
    private var animState: AnimState? = null
    private var listener: ShimmerView? = null
    private var activeIndex = 0
    private val centerPaint: Paint
    private var alphaRatio = 0f
    private val clearPaint2: Paint

    private class ScaleUpdateListener(private val layout: AnimatedLayout) : Function1<Float, Unit> {
        override fun invoke(value: Float) {
            // This requires animState to be set first, for example by createAnimState; otherwise
            // it throws.
            layout.animState!!.scaleMultiplier = value
            layout.invalidate()
        }
    }

    private fun initDefaults() {
        // This matches the lower bound of the range used by animateAlphaRatio.
        alphaRatio = 0.3f
        clipEnabled = true
        // invokes the member selected by the key pair
        dispatch(arrayOf<Any?>(this, -1), -2002373586, 2002373613, -1)
    }

    private fun animateAlphaRatio(progress: Float, duration: Long) {
        // maps progress in 0..1 onto the ratio range 0.3..1
        val target = progress * 0.7f + 0.3f
        val animator = dispatch(
            arrayOf<Any?>(this, alphaRatio, target, duration),
            -395896392, 395896402, System.identityHashCode(this)
        ) as ValueAnimator
        // The end notifier is attached only when the target is exactly 1.0f, which happens at
        // progress 1. Progress 0.5 gives 0.65 and adds no listener.
        if (target == 1.0f) {
            animator.addListener(AnimationEndNotifier(this))
        }
        // The target is stored before the animation starts, so the next call animates from this
        // target even if this animation is still running.
        alphaRatio = target
        animator.start()
    }

    private fun createScaleAnimator(from: Float, to: Float, duration: Long): ValueAnimator {
        val update: Function1<Float, Unit> = ScaleUpdateListener(this)
        return AnimationFactory.dispatch(
            arrayOf<Any?>(from, to, duration, update),
            -1087846817, 1087846825, System.currentTimeMillis().toInt()
        ) as ValueAnimator
    }

    private fun createAnimState() {
        val state = AnimState()
        animState = state
        AnimState.dispatch(arrayOf<Any?>(state), 1982745038, -1982745037, System.identityHashCode(state))
    }

    private fun notifyAnimState() {
        // A local copy keeps the null check and the dispatch on the same instance.
        val state = animState
        if (state != null) {
            AnimState.dispatch(arrayOf<Any?>(state), -660602216, 660602228, System.identityHashCode(state))
        }
    }

    private fun startShimmer(dispatchStart: Function0<*>, dispatchEnd: Runnable?, width: Int, height: Int) {
        // only one shimmer is created per layout
        if (listener == null) {
            val shimmer = ShimmerView()
            listener = shimmer
            ShimmerView.dispatch(
                arrayOf<Any?>(shimmer, dispatchStart, dispatchEnd, width, height),
                -798037317, 798037322, width
            )
        }
    }

    private class AnimationEndNotifier(private val layout: AnimatedLayout) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            layout.animState?.isActive = false
            layout.invalidate()
        }
        override fun onAnimationStart(animation: Animator) {
            layout.animState?.isActive = true
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    fun setForegroundGColor(color: Int) {
        activeIndex = color
        centerPaint.color = color
        // Any alpha in the color is replaced, so 0x80FF0000 draws as opaque red.
        centerPaint.alpha = 255
        invalidate()
    }

    fun setSurroundColor(color: Int) {
        clearPaint2.color = color
        invalidate()
    }

    companion object {
        private fun setCenterDrawableColor(color: Int, hsv: FloatArray) {
            // Alpha is ignored, and hsv must hold at least three elements for hue, saturation and
            // value.
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
        }
    }
}
