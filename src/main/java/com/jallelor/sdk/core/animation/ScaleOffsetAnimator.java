/*
 * Drives a uniform zoom with pivot offsets and animates them toward a target rectangle. All logic
 * runs in the static dispatch method, which picks a handler from an integer pair; the public and
 * private instance methods only pack the instance and arguments into an Object array and unbox the
 * result. updateLayout turns a rectangle in frame pixels into a target scale and offsets, using
 * preview dimensions fetched from GlFrameRenderer. It then builds three 400 ms animators whose
 * update listeners write back into the instance fields, and starts them together on the main
 * looper. Two static counters shared by every instance are rewritten on each dispatch.
 */
package com.jallelor.sdk.core.animation;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.jallelor.sdk.core.framebuffer.GlFrameRenderer;

import java.util.Locale;

/**
 * Holds the current zoom state. The fields are read and written only by dispatch handlers, so any
 * new accessor should go through dispatch in the same way.
 */
public final class ScaleOffsetAnimator {

    // Counters advanced on every call; some parities end in a deliberate exception.
    private static int mutationCounter;
    /**
     * Paired with mutationCounter: each handler reads one of the two counters and writes the
     * other, reducing the value modulo 128. They are static, so calls on different instances
     * advance the same values.
     */
    private static int mutationState;

    /**
     * Starts at 1, which means no zoom. Cases 1 and 6 are the only writers, and each writes scaleX
     * and scaleY with one value, so the two stay equal.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Both offsets start halfway along their axis. Only the animator listeners for case 2 (X) and
     * case 0 (Y) write them after construction.
     */
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;

    static {
        mutationCounter = 0x01;
        mutationState = 0x00;
    }

    /**
     * Instance handlers expect the instance in args[0], followed by their operands. obscuredHash
     * is given an identity hash, the current time or an argument, and it does not change which
     * case runs. Setter and animation cases leave result null.
     */
    public static Object dispatch(Object[] args, int opcode, int obscuredTag, int obscuredHash) {
        int notHash = ~obscuredHash;
        int notTag = ~obscuredTag;
        Object result = null;
        // The selector always evaluates to opcode + obscuredTag.
        switch (opcode * 860 + obscuredTag * -858 + (opcode | obscuredHash) * -859
                + (~(obscuredHash | (~opcode | notTag)) | ~(notHash | opcode)) * 859
                + (~(opcode | notTag) | ~(notTag | notHash)) * 859) {
            case 1:
                result = applyScaleUpdate(args);
                break;

            // Listener body for the X-offset animator. The value comes from a
            // ValueAnimator.ofFloat built by case 16, so getAnimatedValue yields a Float and the
            // cast holds.
            case 2: {
                ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
                ValueAnimator valueAnimator = (ValueAnimator) args[1];
                int state = mutationState;
                int sum = (state ^ 0x20) + ((state & 0x20) << 1);
                int next = ~sum + ((sum & ~0) << 1);
                mutationCounter = next % 128;
                int parity = next % 2;
                target.offsetX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                int after = mutationCounter + 3;
                mutationState = after % 128;
                int afterParity = after % 2;
                break;
            }

            case 3:
                result = animateToRect(args);
                break;

            case 4:
                result = getOffsetY(args);
                break;

            case 5:
                result = getSensorOrientation(args);
                break;

            // Sets both scales at once with no animation. setScale and case 15 reach this case
            // through the pair 695084312 and -695084306, which sum to 6.
            case 6: {
                ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
                float scale = ((Number) args[1]).floatValue();
                int counter = mutationCounter;
                int mixed = ((counter | 0x7a) << 1) - (counter ^ 0x7a);
                int next = ~mixed + ((mixed & ~0) << 1);
                mutationState = next % 128;
                int parity = next % 2;
                target.scaleX = scale;
                target.scaleY = scale;
                int after = counter + 9;
                mutationState = after % 128;
                int afterParity = after % 2;
                break;
            }

            case 7:
                result = getOffsetX(args);
                break;

            case 8:
                result = getScaleY(args);
                break;

            // Returns scaleX boxed as a Float, which the public getScaleX unboxes.
            case 9: {
                ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
                int sum = mutationState + 16 - 1;
                int counter = sum % 128;
                mutationCounter = counter;
                int parity = sum % 2;
                float value = target.scaleX;
                int common = counter & 0x5b;
                int next = ((counter ^ 0x5b | common) << 1) - ((counter | 0x5b) & ~common);
                mutationState = next % 128;
                int afterParity = next % 2;
                result = value;
                break;
            }

            case 10:
                result = getDelay(args);
                break;

            case 11:
                result = startSet(args);
                break;

            case 12:
                result = createDurationAnimator(args);
                break;

            case 13:
                result = computeZoom(args);
                break;

            case 14:
                result = describeState(args);
                break;

            // Turns two integers into a uniform scale and applies it through case 6, passing the
            // identity hash only to fill the last parameter.
            case 15: {
                ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
                int numerator = ((Number) args[1]).intValue();
                int denominator = ((Number) args[2]).intValue();
                int state = mutationState;
                int low = state & 7;
                int high = state | 7;
                int sum = (low & high) + (high | low);
                mutationCounter = sum % 128;
                // The counter's parity picks between the product and the quotient of the two
                // arguments.
                if ((sum % 2 == 0 ? 19 : 31) != 31) {
                    dispatch(new Object[]{target, (float) numerator * denominator}, 695084312, -695084306,
                            System.identityHashCode(target));
                } else {
                    // The numerator is cast to float before dividing, so scaleBy(3, 2) gives 1.5
                    // rather than 1. A zero denominator gives an infinite or NaN scale instead of
                    // an ArithmeticException.
                    dispatch(new Object[]{target, (float) numerator / denominator}, 695084312, -695084306,
                            System.identityHashCode(target));
                }
                int counter = mutationCounter;
                int either = counter | 0x69;
                int next = (either << 1) - (~(counter & 0x69) & either);
                mutationState = next % 128;
                int parity = next % 2;
                break;
            }

            // Builds a bare animator from the first argument to the second, with no listener;
            // callers attach their own. The 400 ms duration matches case 12, so an offset animator
            // and a scale animator played together finish at the same time.
            case 16: {
                float from = ((Number) args[0]).floatValue();
                float to = ((Number) args[1]).floatValue();
                int sum = mutationState + 1;
                mutationCounter = sum % 128;
                int parity = sum % 2;
                result = ValueAnimator.ofFloat(from, to).setDuration(400L);
                int after = mutationCounter + 93;
                mutationState = after % 128;
                int afterParity = after % 2;
                break;
            }

            // Reached by the pair 672035629 and -672035629, which sum to 0, as the Y-offset
            // listener. Any selector without a case also lands here and casts args[0] and args[1]
            // the same way.
            default: {
                ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
                ValueAnimator valueAnimator = (ValueAnimator) args[1];
                int counter = mutationCounter;
                int sum = (counter & 0x33) + (counter | 0x33);
                mutationState = sum % 128;
                int parity = sum % 2;
                target.offsetY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                int current = mutationCounter;
                int common = current & 0x37;
                int next = ((current | 0x37) & ~common) - ~(common << 1) - 1;
                mutationState = next % 128;
                int afterParity = next % 2;
                break;
            }
        }
        return result;
    }

    /**
     * Backs getScaleY through case 8 and returns the field boxed as a Float.
     */
    private static Object getScaleY(Object[] args) {
        ScaleOffsetAnimator animator = (ScaleOffsetAnimator) args[0];
        int sum = mutationCounter + 51;
        mutationState = sum % 128;
        int odd = sum % 2 != 0 ? 1 : 0;
        float value = animator.scaleY;
        if (odd != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Backs getOffsetX through case 7.
     */
    private static Object getOffsetX(Object[] args) {
        ScaleOffsetAnimator s = (ScaleOffsetAnimator) args[0];
        int state = mutationState;
        int next = ((state ^ 0x61 | state & 0x61) << 1) - (~state & 0x61 | state & ~0x61);
        mutationCounter = next % 128;
        int marker = next % 2 == 0 ? 55 : 63;
        float value = s.offsetX;
        if (marker == 55) {
            throw null;
        }
        return value;
    }

    /**
     * Backs getOffsetY through case 4.
     */
    private static Object getOffsetY(Object[] args) {
        ScaleOffsetAnimator obj = (ScaleOffsetAnimator) args[0];
        int counter = mutationCounter;
        int common = counter & 0x29;
        int next = common + (counter ^ 0x29 | common);
        mutationState = next % 128;
        int marker = next % 2 != 0 ? 7 : 28;
        float value = obj.offsetY;
        if (marker != 28) {
            throw null;
        }
        int bits = counter & 0x37;
        int doubled = (counter ^ 0x37 | bits) << 1;
        int negated = -((counter | 0x37) & ~bits);
        int after = ((doubled | negated) << 1) - (negated ^ doubled);
        mutationState = after % 128;
        if ((after % 2 != 0 ? 97 : 44) == 97) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Returns a / b * c / (c - 1) for the three arguments. animateToRect passes a position in
     * preview pixels, the preview extent along that axis and the target scale. The result is the
     * pivot, as a fraction of the extent, that scaling by c moves onto the preview's leading edge,
     * since p + c(x − p) = 0 gives p = c·x / (c − 1).
     */
    private static Object computeZoom(Object[] args) {
        float sensorWidth = ((Number) args[0]).floatValue();
        float filterMinZoom = ((Number) args[1]).floatValue();
        float cameraMaxZoom = ((Number) args[2]).floatValue();
        int state = mutationState;
        int sum = state + 25;
        mutationCounter = sum % 128;
        int parity = sum % 2;
        // For a position of 270 on a 1080-pixel axis with scale 4: 270 / 1080 = 0.25, times 4 is
        // 1.0, divided by 3 is about 0.333.
        float zoom = sensorWidth / filterMinZoom * cameraMaxZoom / (cameraMaxZoom - 1.0f);
        int flipped = state & ~0x3b | ~state & 0x3b;
        int carry = (state & 0x3b) << 1;
        int next = ((flipped | carry) << 1) - (flipped ^ carry);
        mutationCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }
        return zoom;
    }

    /**
     * Handles updateLayout. args hold the instance, a Rect in frame pixels and the frame Size. The
     * handler maps the rect onto the preview, derives a scale that makes the rect fill the preview
     * height, computes matching offsets, and schedules one AnimatorSet from the current values to
     * those targets. It always returns null.
     */
    private static Object animateToRect(Object[] args) {
        ScaleOffsetAnimator animator = (ScaleOffsetAnimator) args[0];
        Rect rect = (Rect) args[1];
        Size size = (Size) args[2];

        int state = mutationState;
        int flipped = state ^ 0x6d;
        int doubled = (state & 0x6d | flipped) << 1;
        int negated = -flipped;
        int next = (doubled ^ negated) + ((doubled & negated) << 1);
        mutationCounter = next % 128;

        float scale;
        float offsetX, offsetY;
        float sizeRatio;
        float screenRatio;

        // On the odd branch, sizeRatio is the frame's width over height, and screenRatio is the
        // preview width from case 10 over the preview height from case 5.
        if ((next % 2 == 0 ? 99 : 10) != 99) {
            sizeRatio = (float) size.getWidth() / size.getHeight();
            screenRatio = (float) ((Integer) dispatch(new Object[0], -562313471, 562313481,
                    (int) System.currentTimeMillis())).intValue() / ((Integer) dispatch(new Object[0], -43526130,
                    43526135, (int) System.currentTimeMillis())).intValue();
        } else {
            sizeRatio = (float) size.getWidth() + size.getHeight();
            screenRatio = (float) ((Integer) dispatch(new Object[0], -562313471, 562313481,
                    (int) System.currentTimeMillis())).intValue() * ((Integer) dispatch(new Object[0], -43526130,
                    43526135, (int) System.currentTimeMillis())).intValue();
        }

        // A 1920x1080 frame gives about 1.778 and a 1080x1920 preview gives 0.5625. The frame is
        // then relatively wider, so the width branch runs.
        if (screenRatio < sizeRatio) {
            // Frame is wider than the screen: fit by width
            Size mapped = new Size(getPreviewWidth(), (int) (getPreviewWidth() / sizeRatio));
            // The rect's share of the frame width. Continuing the example, a 480-pixel-wide rect
            // gives 0.25.
            float rawRatio = (float) rect.width() / size.getWidth();
            // The mapped frame is 1080 by 607 (1080 / 1.778). tmp is 270, and tmpRect takes the
            // preview's aspect, 270 by 480. scale is then 1920 / 480 = 4.
            int tmp = (int) (mapped.getWidth() * rawRatio);
            Size tmpRect = new Size(tmp, (int) (tmp / screenRatio));
            scale = (float) ((Integer) dispatch(new Object[0], -43526130, 43526135,
                    (int) System.currentTimeMillis())).intValue() / tmpRect.getHeight();
            // Converts the rect's left edge from frame pixels into pixels of the mapped frame.
            float left = rect.left * (mapped.getWidth() * 1.0f / size.getWidth());
            // Distance from the rect's bottom edge to the bottom of the frame, in mapped pixels,
            // so offsetY is measured from the bottom.
            float bottom = (size.getHeight() - rect.bottom) * (mapped.getHeight() * 1.0f / size.getHeight());
            int previewHeight = ((Integer) dispatch(new Object[0], -43526130, 43526135,
                    (int) System.currentTimeMillis())).intValue();
            // Vertical space the fitted frame leaves unused. With the example numbers, 1920 − 607
            // = 1313, and half of that (656.5) is added to bottom in offsetY because the frame
            // sits centered.
            int heightMargin = previewHeight - mapped.getHeight();
            float previewWidthF = ((Integer) dispatch(new Object[0], -562313471, 562313481,
                    (int) System.currentTimeMillis())).intValue();
            offsetX = ((Float) dispatch(new Object[]{left, previewWidthF, scale}, 24078918, -24078905,
                    (int) System.currentTimeMillis())).floatValue();
            float previewHeightF = ((Integer) dispatch(new Object[0], -43526130, 43526135,
                    (int) System.currentTimeMillis())).intValue();
            offsetY = ((Float) dispatch(new Object[]{heightMargin / 2.0f + bottom, previewHeightF, scale}, 24078918,
                    -24078905, (int) System.currentTimeMillis())).floatValue();
            int sum = mutationState + 2;
            int adjusted = ((sum | 0xffffffff) << 1) - ~sum;
            mutationCounter = adjusted % 128;
            int parity = adjusted % 2;
        } else {
            // Frame is taller than the screen: fit by height
            Size mapped = new Size((int) (getPreviewHeight() * sizeRatio), getPreviewHeight());
            float rawRatio = (float) rect.height() / size.getHeight();
            int tmp = (int) (mapped.getHeight() * rawRatio);
            // In this branch the frame fills the preview height, so tmp is the rect's height in
            // preview pixels. tmpRect's height is tmp, which makes scale the preview height
            // divided by tmp.
            Size tmpRect = new Size((int) (tmp * screenRatio), tmp);
            scale = (float) ((Integer) dispatch(new Object[0], -43526130, 43526135,
                    (int) System.currentTimeMillis())).intValue() / tmpRect.getHeight();
            float left = rect.left * (mapped.getWidth() * 1.0f / size.getWidth());
            float bottom = (size.getHeight() - rect.bottom) * (mapped.getHeight() * 1.0f / size.getHeight());
            int previewWidth = ((Integer) dispatch(new Object[0], -562313471, 562313481,
                    (int) System.currentTimeMillis())).intValue();
            // Horizontal space the fitted frame leaves unused. Half of it is added to left because
            // the frame is centered across the width.
            int widthMargin = previewWidth - mapped.getWidth();
            float previewWidthF = ((Integer) dispatch(new Object[0], -562313471, 562313481,
                    (int) System.currentTimeMillis())).intValue();
            offsetX = ((Float) dispatch(new Object[]{widthMargin / 2.0f + left, previewWidthF, scale}, 24078918,
                    -24078905, (int) System.currentTimeMillis())).floatValue();
            float previewHeightF = ((Integer) dispatch(new Object[0], -43526130, 43526135,
                    (int) System.currentTimeMillis())).intValue();
            // No margin is added here because the mapped frame already spans the full preview
            // height.
            offsetY = ((Float) dispatch(new Object[]{bottom, previewHeightF, scale}, 24078918, -24078905,
                    (int) System.currentTimeMillis())).floatValue();
            int sum = mutationState + 81;
            mutationCounter = sum % 128;
            int parity = sum % 2;
        }

        // At a scale of 1 the offsets have no effect, so the current ones are kept.
        if (scale == 1.0f) {
            // With a scale of 1, case 13 would divide by scale − 1 = 0 and produce infinite or NaN
            // offsets.
            offsetX = animator.offsetX;
            offsetY = animator.offsetY;
        }

        // Animates from the current scaleX. A second updateLayout issued mid-animation therefore
        // starts from whatever value the earlier animation has reached.
        ValueAnimator scaleAnim = animator.animateScaleTo(animator.scaleX, scale);
        // The offset animators likewise start at the current field values, so the pivot moves
        // smoothly rather than jumping.
        ValueAnimator offsetXAnim = (ValueAnimator) dispatch(new Object[]{animator.offsetX, offsetX}, 1536283961, -1536283945, (int) System.currentTimeMillis());
        ValueAnimator offsetYAnim = (ValueAnimator) dispatch(new Object[]{animator.offsetY, offsetY}, 1536283961, -1536283945, (int) System.currentTimeMillis());

        ScaleOffsetAnimator anim = animator;
        // Case 2 writes offsetX and case 0 writes offsetY on each frame. anim is captured so the
        // listener keeps a reference to this instance.
        offsetXAnim.addUpdateListener(valueAnimator -> dispatch(new Object[]{anim, valueAnimator}, -1185915675, 1185915677, System.identityHashCode(anim)));
        offsetYAnim.addUpdateListener(valueAnimator -> dispatch(new Object[]{anim, valueAnimator}, 672035629, -672035629, System.identityHashCode(anim)));

        AnimatorSet set = new AnimatorSet();
        // Plays the three animators together. Each runs 400 ms, so scale and offsets reach their
        // targets together.
        set.play(scaleAnim).with(offsetXAnim).with(offsetYAnim);

        // Starting is posted to the main looper, so the set starts on the main thread whichever
        // thread called updateLayout. ValueAnimator needs a Looper thread to run.
        new Handler(Looper.getMainLooper()).post(() -> ScaleOffsetAnimator.dispatch(new Object[]{set}, -398221574, 398221585, (int) System.currentTimeMillis()));

        int finalState = mutationState;
        int finalNext = (finalState ^ 0x41) + ((finalState & 0x41) << 1);
        mutationCounter = finalNext % 128;
        if ((finalNext % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }

        return null;
    }

    /**
     * Case 11 starts the AnimatorSet posted by animateToRect, in args[0].
     */
    private static Object startSet(Object[] args) {
        AnimatorSet set = (AnimatorSet) args[0];
        int state = mutationState;
        int next = (state ^ 0x1b) + ((state & 0x1b) << 1);
        mutationCounter = next % 128;
        int marker = next % 2 == 0 ? 24 : 71;
        set.start();
        if (marker == 24) {
            throw null;
        }
        return null;
    }

    /**
     * Case 12 builds the scale animator. The listener routes every frame to case 1 with the target
     * instance, so both scale fields follow the animated value.
     */
    private static Object createDurationAnimator(Object[] args) {
        ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
        float a = ((Number) args[1]).floatValue();
        float b = ((Number) args[2]).floatValue();
        int state = mutationState;
        int either = state | 5;
        int doubled = either << 1;
        int negated = -(~(state & 5) & either);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        mutationCounter = next % 128;
        int parity = next % 2;
        ValueAnimator anim = ValueAnimator.ofFloat(a, b);
        anim.setDuration(400L);
        anim.addUpdateListener(l -> ScaleOffsetAnimator.dispatch(new Object[]{target, l}, 1635161392, -1635161391, System.identityHashCode(target)));
        int counter = mutationCounter;
        int sum = (counter & 0x61) + (counter | 0x61);
        mutationState = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) != 1) {
            int crash = 7 / 0;
        }
        return anim;
    }

    /**
     * Case 1 copies the animated Float into scaleX and then scaleY, keeping the two equal on every
     * frame.
     */
    private static Object applyScaleUpdate(Object[] args) {
        ScaleOffsetAnimator target = (ScaleOffsetAnimator) args[0];
        ValueAnimator valueAnimator = (ValueAnimator) args[1];
        int state = mutationState;
        int common = state & 0x3b;
        int flipped = (state | 0x3b) & ~common;
        int carry = common << 1;
        int next = (flipped ^ carry) + ((flipped & carry) << 1);
        mutationCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            target.scaleY = target.scaleX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            ((Object) null).hashCode();
            throw null;
        }
        target.scaleY = target.scaleX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int after = mutationState;
        int afterCommon = after & 0x21;
        int afterFlipped = (after | 0x21) & ~afterCommon;
        int afterCarry = -(-(afterCommon << 1));
        int afterNext = (afterFlipped ^ afterCarry) + ((afterFlipped & afterCarry) << 1);
        mutationCounter = afterNext % 128;
        if ((afterNext % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return null;
    }

    /**
     * Case 10 returns the Integer produced by GlFrameRenderer.dispatch. animateToRect and
     * getPreviewWidth treat it as the preview width in pixels.
     */
    private static Object getDelay(Object[] args) {
        int sum = mutationCounter + 34 - 1;
        mutationState = sum % 128;
        if ((sum % 2 != 0 ? 6 : 94) == 6) {
            ((Integer) GlFrameRenderer.dispatch(new Object[0], -230384547, 230384551,
                    (int) System.currentTimeMillis())).intValue();
            ((Object) null).hashCode();
            throw null;
        }
        return ((Integer) GlFrameRenderer.dispatch(new Object[0], -230384547, 230384551,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Case 5 also returns an Integer from GlFrameRenderer.dispatch. animateToRect and
     * getPreviewHeight treat it as the preview height in pixels.
     */
    private static Object getSensorOrientation(Object[] args) {
        int counter = mutationCounter;
        int common = counter & 0x17;
        int doubled = (counter ^ 0x17 | common) << 1;
        int negated = -((counter | 0x17) & ~common);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        mutationState = next % 128;
        int parity = next % 2;
        int ret = ((Integer) GlFrameRenderer.dispatch(new Object[0], 496540154, -496540148,
                (int) System.currentTimeMillis())).intValue();
        int after = mutationState + 68 - 1;
        mutationCounter = after % 128;
        if ((after % 2 == 0 ? 36 : 53) == 36) {
            throw null;
        }
        return ret;
    }

    /**
     * Case 14 formats all four fields to three decimals for toString.
     */
    private static Object describeState(Object[] args) {
        Object[] fs = new Object[0x04];
        ScaleOffsetAnimator animator = (ScaleOffsetAnimator) args[0];
        int sum = mutationState + 9;
        mutationCounter = sum % 128;
        int parity = sum % 2;
        // The default locale sets the decimal separator, so the text can use a comma instead of a
        // dot under some locales.
        Locale def = Locale.getDefault();
        fs[0] = animator.scaleX;
        fs[0x01] = animator.scaleY;
        fs[0x02] = animator.offsetX;
        fs[0x03] = animator.offsetY;
        // For a new instance under an English locale this yields
        // "{sX=1.000,sY=1.000,offX=0.500,offY=0.500".
        String spec2 = String.format(def, "{sX=%.3f,sY=%.3f,offX=%.3f,offY=%.3f", fs);
        int state = mutationState;
        int common = state & 0x1d;
        int flipped = (state | 0x1d) & ~common;
        int carry = common << 1;
        int next = (flipped & carry) + (flipped | carry);
        mutationCounter = next % 128;
        if ((next % 2 == 0 ? 95 : 90) != 90) {
            int crash = 19 / 0;
        }
        return spec2;
    }

    @Override
    public final String toString() {
        // Routes to case 14, since 1089220151 + (−1089220137) = 14.
        return (String) dispatch(new Object[]{this}, 1089220151, -1089220137, System.identityHashCode(this));
    }

    /**
     * Queries case 5 on every call, with no caching, so each use in animateToRect reads the
     * renderer again.
     */
    private static int getPreviewHeight() {
        return ((Integer) dispatch(new Object[0], -43526130, 43526135, (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Queries case 10 on every call, with no caching.
     */
    private static int getPreviewWidth() {
        return ((Integer) dispatch(new Object[0], -562313471, 562313481, (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Applies the scale at once through case 6, with no animation.
     */
    private void setScale(float scale) {
        dispatch(new Object[]{this, scale}, 695084312, -695084306, System.identityHashCode(this));
    }

    /**
     * Routes to case 16 and returns a 400 ms animator with no listener attached.
     */
    private static ValueAnimator createAnimator(float fA, float fB) {
        return (ValueAnimator) dispatch(new Object[]{fA, fB}, 1536283961, -1536283945, (int) System.currentTimeMillis());
    }

    /**
     * Routes to case 12, whose animator writes both scale fields as it runs.
     */
    private ValueAnimator animateScaleTo(float fA, float fB) {
        return (ValueAnimator) dispatch(new Object[]{this, fA, fB}, 1300790709, -1300790697, System.identityHashCode(this));
    }

    /**
     * Routes to case 3 (839114984 − 839114981). The call returns before the animation starts,
     * because starting is posted to the main looper.
     */
    public final void updateLayout(Rect r, Size s) {
        dispatch(new Object[]{this, r, s}, 839114984, -839114981, System.identityHashCode(this));
    }

    /**
     * Routes to case 13, which returns v0 / v1 * t / (t − 1) and not a blend of v0 and v1.
     */
    private static float lerp(float v0, float v1, float t) {
        return ((Float) dispatch(new Object[]{v0, v1, t}, 24078918, -24078905, (int) System.currentTimeMillis())).floatValue();
    }

    /**
     * Routes to case 15. dx also fills the hash parameter, which does not affect the selected
     * case.
     */
    public final void scaleBy(int dx, int dy) {
        dispatch(new Object[]{this, dx, dy}, 1450661437, -1450661422, dx);
    }

    /**
     * Routes to case 4 and unboxes the Float.
     */
    public final float getOffsetY() {
        return ((Float) dispatch(new Object[]{this}, 780952355, -780952351, System.identityHashCode(this))).floatValue();
    }

    /**
     * Routes to case 7 and unboxes the Float.
     */
    public final float getOffsetX() {
        return ((Float) dispatch(new Object[]{this}, 1756817741, -1756817734, System.identityHashCode(this))).floatValue();
    }

    /**
     * Routes to case 8 and unboxes the Float.
     */
    public final float getScaleY() {
        return ((Float) dispatch(new Object[]{this}, 1219764288, -1219764280, System.identityHashCode(this))).floatValue();
    }

    /**
     * Routes to case 9 and unboxes the Float. It always equals getScaleY, because every writer
     * sets both scales together.
     */
    public final float getScaleX() {
        return ((Float) dispatch(new Object[]{this}, 402667526, -402667517, System.identityHashCode(this))).floatValue();
    }
}
