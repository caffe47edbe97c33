/*
 * Gives animation listener subclasses default callbacks that only advance two static counters,
 * each new value derived from the other counter modulo 128. The counters are static, so every
 * instance shares them, and the end and cancel callbacks branch on the parity of the value they
 * compute.
 */
package com.jallelor.sdk.core.animation2;

import android.animation.Animator;

public abstract class AnimationAdapter implements Animator.AnimatorListener {

    // Static counters whose parity gates the branches below.
    private static int predicateState = 1;
    private static int predicateSeed = 0;

    @Override
    public void onAnimationStart(Animator animation) {
        predicateState = (predicateSeed + 0x6f) % 128;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int next = predicateSeed + 0x59;
        predicateState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        // This overload forwards to the one-argument onAnimationStart so subclass overrides still run.
        predicateSeed = (predicateState + 0x7d) % 128;
        onAnimationStart(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        int next = predicateState + 0x1b;
        predicateSeed = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Adding 8 and subtracting 1 nets plus 7, reduced modulo 128.
        predicateState = ((predicateSeed + 8) - 1) % 128;
    }
}
