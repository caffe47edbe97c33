package com.jallelor.sdk.core.animation2

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.view.ViewGroup

class AnimatedLayout : ViewGroup {

    companion object {
        private var layoutCursor = 1
        private var layoutCounter = 0
    }

    class AnimationController {
        companion object {
            // Opaque state, stepped on every call
            private var dispatchCursor = 1
            private var eventCounter = 0
            private fun handleIntUpdate(args: Array<Any?>): Any? {
                val layout = args[0] as AnimatedLayout
                val animator = args[1] as ValueAnimator
                val step = eventCounter
                val step1 = step and 0x73
                // Each counter step like this one adds a constant and keeps the remainder mod 128.
                // Here step1 + (~(x or 0x73)) + 1... simplifies to eventCounter + 0x73 (115); for
                // example 20 becomes 135, stored as 7.
                val step2 = step1 - ((step xor 0x73) or step1).inv() - 1
                // Both counters start non-negative and every step adds a positive constant before
                // taking % 128, so they always stay within 0..127.
                dispatchCursor = step2 % 128
                val step3 = step2 % 2
                val animatedValue = animator.animatedValue
                val intValue: Int?
                if ((if (animatedValue is Int) 52 else 67) != 52) {
                    val s4 = dispatchCursor
                    val s5 = s4 and 0x7d
                    val s6 = ((s4 or 0x7d) and s5.inv()) + (s5 shl 1)
                    eventCounter = s6 % 128
                    val s7 = s6 % 2
                    intValue = null
                } else {
                    val s4 = dispatchCursor
                    val s5 = (s4 and 0x13.inv()) or (s4.inv() and 0x13)
                    val s6 = (s4 and 0x13) shl 1
                    val s7 = ((s5 or s6) shl 1) - (s6 xor s5)
                    eventCounter = s7 % 128
                    if ((if (s7 % 2 != 0) 59 else 48) != 48) {
                        intValue = animatedValue as Int
                        7 / 0
                    } else {
                        intValue = animatedValue as Int
                    }
                }
                // A non-Int animated value leaves intValue null, so the dispatch is skipped and
                // only the counters move.
                if ((if (intValue != null) 99 else 57) != 57) {
                    val s4 = dispatchCursor
                    // This works out to dispatchCursor + 7.
                    val s5 = ((s4 or 8) shl 1) - (s4 xor 8) - 1
                    eventCounter = s5 % 128
                    val s7 = s5 % 2
                    // The same Int value goes in the argument array and as the final dispatch
                    // argument.
                    AnimatedLayout.dispatch(arrayOf(layout, (intValue as Number).toInt()),
                        513968121,
                        -513968107,
                        intValue.toInt())
                    val s8 = eventCounter
                    val s9 = s8 and 0x3b
                    val s10 = ((((s8 xor 0x3b) or s9) shl 1) - ((s8 or 0x3b) and s9.inv()))
                    dispatchCursor = s10 % 128
                    val s11 = s10 % 2
                }
                val s12 = dispatchCursor
                // This works out to dispatchCursor + 0x77 (119); for example 10 becomes 129,
                // stored as 1.
                val s13 = ((s12 or 0x77) shl 1) - (s12 xor 0x77)
                eventCounter = s13 % 128
                val s14 = s13 % 2
                return null
            }
            private fun handleFloatUpdate(args: Array<Any?>): Any? {
                val fallback = 0
                val view = (args[0] as AnimatedLayout)
                val animator = (args[1] as ValueAnimator)
                val step1 = eventCounter
                // This works out to eventCounter + 7, because xor plus twice the and equals the
                // sum.
                val step2 = ((step1 and 7.inv()) or (step1.inv() and 7)) + ((step1 and 7) shl 1)
                dispatchCursor = step2 % 128
                val step3 = step2 % 2
                val animatedValue = animator.animatedValue
                val f: Float?
                if ((if (animatedValue is Float) 90 else 93) != 90) {
                    val s4 = dispatchCursor
                    val s5 = s4 and 3
                    val s6 = (((s4 xor 3) or s5) shl 1) - ((s4 or 3) and s5.inv())
                    eventCounter = s6 % 128
                    val s7 = s6 % 2
                    f = null
                } else {
                    val s4 = dispatchCursor
                    val s5 = s4 and 0x61
                    val s6 = (((s4 xor 0x61) or s5) shl 1) - (-((s4 or 0x61) and s5.inv())).inv() - 1
                    val s7 = s6 % 128
                    eventCounter = s7
                    if ((if (s6 % 2 != 0) 0 else 1) != 1) {
                        val f1 = (animatedValue as Float)
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } else {
                        f = animatedValue as Float
                        val s8 = s7 and 0x6f
                        val s9 = (((s7 xor 0x6f) or s8) shl 1) - ((s7 or 0x6f) and s8.inv())
                        dispatchCursor = s9 % 128
                        val s10 = s9 % 2
                    }
                }
                // Only a Float animated value reaches the path update; any other type just
                // advances the counters.
                if ((if (f != null) 1 else fallback) != 0) {
                    val s4 = dispatchCursor
                    val s5 = s4 and 0x2d
                    val s6 = ((s4 xor 0x2d) or s5) shl 1
                    val s7 = -((s4 or 0x2d) and s5.inv())
                    // s6 + s7 is 2 × (x or 0x2d) − (x xor 0x2d), which equals dispatchCursor +
                    // 0x2d.
                    val s10 = (s6 xor s7) + ((s7 and s6) shl 1)
                    eventCounter = s10 % 128
                    val s11 = s10 % 2
                    // floatValue acts as a scale factor, so 1.0 gives zero offsets and the full
                    // 300 x 400 area.
                    val floatValue = (f as Number).toFloat()
                    // With floatValue 0.5 the offsets are (300 − 150) / 2 = 75 and (400 − 200) / 2
                    // = 100.
                    AnimatedLayout.dispatch(arrayOf(view),
                        -1132563803,
                        1132563836,
                        System.currentTimeMillis().toInt()).let { it1 ->
                        it1 as PathProvider
                        // Offsets that keep the scaled 300 x 400 area centred
                        PathProvider.dispatchOp(arrayOf(
                            it1,
                            (300.0f - floatValue * 300.0f) / 2.0f,
                            (400.0f - floatValue * 400.0f) / 2.0f),
                            -741095623,
                            741095625,
                            System.identityHashCode(it1))
                        // The provider is fetched a second time so that the scale call below
                        // receives the result of this dispatch.
                        AnimatedLayout.dispatch(arrayOf(view), -1132563803, 1132563836, System.currentTimeMillis().toInt())
                    }.let { it2 ->
                        it2 as PathProvider
                        PathProvider.dispatchOp(arrayOf(it2, floatValue),
                            1141374713,
                            -1141374709,
                            System.identityHashCode(it2))
                        // Without invalidate the view would keep its previous frame until
                        // something else triggered a redraw.
                        view.invalidate()
                        val s12 = dispatchCursor
                        val s13 = s12 and 0x63
                        val s14 = -(-((s12 xor 0x63) or s13))
                        val s15 = (s13 xor s14) + ((s14 and s13) shl 1)
                        eventCounter = s15 % 128
                        val s16 = s15 % 2
                    }
                }
                val s17 = eventCounter
                val s18 = (s17 or 0x33) shl 1
                val s19 = s17 xor 0x33
                val arg = s18 - s19
                dispatchCursor = arg % 128
                val s20 = arg % 2
                return null
            }
            private fun handleAnimationStop(args: Array<Any?>): Any? {
                val controller = args[0] as AnimationController
                val step = dispatchCursor
                val step1 = step xor 0x4b
                // This works out to dispatchCursor + 0x4b (75).
                val step2 = (((step and 0x4b) or step1) shl 1) - step1
                eventCounter = step2 % 128
                val step3 = if (step2 % 2 != 0) 1 else 0
                val set = controller.animatorSet
                if (step3 == 1) {
                    (null as Any).hashCode()
                    throw NullPointerException()
                }
                // When animatorSet is null there is nothing to cancel, so the call only advances
                // the counters.
                if ((if (set != null) 36 else 25) == 36) {
                    val s4 = step and 0x15
                    val s5 = -(-(step or 0x15))
                    val s6 = ((s4 or s5) shl 1) - (s4 xor s5)
                    eventCounter = s6 % 128
                    val s7 = s6 % 2
                    // Cancelling goes through AnimatorSet.cancel, which ends all child animators
                    // together.
                    set!!.cancel()
                    val s8 = eventCounter
                    val s9 = ((s8 xor 0x6b) or (s8 and 0x6b)) shl 1
                    val s10 = -((s8.inv() and 0x6b) or (s8 and 0x6b.inv()))
                    val s11 = ((s9 or s10) shl 1) - (s10 xor s9)
                    dispatchCursor = s11 % 128
                    val s12 = s11 % 2
                }
                val s13 = dispatchCursor + 65 - 1
                // (x and -1) + (x or -1) is x − 1, so the cursor ends up advanced by 63 in total.
                val s14 = (s13 and 0.inv()) + (s13 or -1)
                eventCounter = s14 % 128
                if ((if (s14 % 2 != 0) 31 else 55) != 55) {
                    throw NullPointerException()
                }
                return null
            }
            private fun onAnimationUpdate(layout: AnimatedLayout, animator: ValueAnimator) {
                dispatch(arrayOf(layout, animator), 1791287831, -1791287828, System.currentTimeMillis().toInt())
            }
            private fun onAnimationEnd(layout: AnimatedLayout, animator: ValueAnimator) {
                dispatch(arrayOf(layout, animator), -1351406651, 1351406658, System.currentTimeMillis().toInt())
            }

            @JvmStatic
            fun isRunning(controller: AnimationController) {
                dispatch(arrayOf(controller), 1474800120, -1474800116, System.currentTimeMillis().toInt())
            }
        }

        /**
         * This stays null until a set is assigned; the stop handler checks for null before
         * cancelling it.
         */
        private var animatorSet: AnimatorSet? = null

        fun resetAnimation() {
            dispatch(arrayOf(this), 833636812, -833636806, System.identityHashCode(this))
        }

        private fun createValueAnimator(
            function: () -> Unit,
            l: Long,
        ): ValueAnimator =
            dispatch(arrayOf(this, function, l), -872080808, 872080808, System.identityHashCode(this)) as ValueAnimator

        private fun createAnimator(): ValueAnimator =
            dispatch(arrayOf(this), -1836258276, 1836258277, System.identityHashCode(this)) as ValueAnimator

        private fun createAnimatorSet(
            function: () -> Unit,
            l: Long,
            l1: Long,
        ): AnimatorSet =
            dispatch(arrayOf(this, function, l, l1), -1511861287, 1511861289, System.identityHashCode(this)) as AnimatorSet

        fun scheduleAnimation(
            function: () -> Unit,
            runnable: Runnable,
            i: Int,
            i1: Int,
        ) {
            // The value passed as i also serves as the final dispatch argument.
            dispatch(arrayOf(this, function, runnable, i, i1), -798037317, 798037322, i.toInt())
        }
    }

    private fun superOnDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
