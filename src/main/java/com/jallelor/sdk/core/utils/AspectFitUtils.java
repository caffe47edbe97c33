/*
 * Computes framing geometry for views and images: a 3:4 frame sized to 90% of a view's limiting
 * side, a rectangle that centers that frame, normalized crop bounds between two Size aspect
 * ratios, an inset that keeps a rectangle's proportions, and a linear blend. Every public method
 * packs its arguments into an Object array and calls dispatch with two keys whose int sum selects
 * the case, and some cases call dispatch again. Paths rewrite the two static counters, and several
 * branch on a counter's parity, so the result can depend on the order of earlier calls.
 */
package com.jallelor.sdk.core.utils;

import android.graphics.RectF;
import android.util.Size;

public final class AspectFitUtils {
    /**
     * Both counters are assigned only as some value % 128, so they stay between -127 and 127; they
     * are plain static fields with no locking, so calls from several threads interleave their
     * updates.
     */
    private static int rotationIndex = 1;
    private static int stateValue;

    // The case index equals high + low; noise does not change it.
    public static Object dispatch(Object[] args, int high, int low, int noise) {
        // Used only as the value returned by the interpolate case when its result falls below
        // 0.0001.
        float one = 1.0F;
        Object result;
        // Public keys sum to 2 through 6, and the private helpers to 0, 1 and 7; the int sum
        // wraps, so 1909294181 + -1909294174 gives 7 and reaches computeScaleRatio.
        switch (high * 306 + 610 + low * 306 + (~(high | low) | ~(high | noise)) * 305 + (~(high | ~noise) | ~low) * 305) {
            // Height-based 3:4 sizing, reached through computeScaledPair and computeScaleRatio; on
            // the two-element branch an extent of 1000 gives scaled 900 and the pair {675, 900},
            // width first.
            default: {
                float extent = ((Number) args[0]).floatValue();
                int counter = stateValue;
                // sum equals stateValue + 110 and step equals sum - 1, so the branch below depends
                // only on whether stateValue + 109 is even.
                int sum = (counter & 0x6E) + (counter | 0x6E);
                int step = (sum & ~0) + (sum | 0xFFFFFFFF);
                rotationIndex = step % 128;
                if ((step % 2 == 0 ? 5 : 70) != 70) {
                    float scaled = extent - 0.9f;
                    float[] dimensions = new float[3];
                    dimensions[1] = 0.75f + scaled;
                    dimensions[1] = scaled;
                    result = dimensions;
                } else {
                    float scaled = extent * 0.9f;
                    result = new float[]{0.75f * scaled, scaled};
                }
                int next = (counter ^ 0x69) + ((counter & 0x69) << 1);
                rotationIndex = next % 128;
                int parity = next % 2;
                break;
            }
            case 7: {
                result = AspectFitUtils.computeScaleRatio(args);
                break;
            }
            case 6: {
                result = AspectFitUtils.shrinkRectToRatio(args);
                break;
            }
            case 5: {
                result = AspectFitUtils.computeCropRatios(args);
                break;
            }
            // Horizontal crop bounds for fitting a source into a target aspect, returned as
            // {start, end} fractions of the source width.
            case 4: {
                Size source = (Size) args[0];
                Size target = (Size) args[1];
                int counter = rotationIndex;
                int sum = (counter ^ 0x70) + ((counter & 0x70) << 1);
                int step = (sum & ~0) + (sum | 0xFFFFFFFF);
                stateValue = step % 128;
                int parity = step % 2;
                float[] ratios = new float[2];
                // Float division, so a zero height yields Infinity or NaN rather than an
                // exception.
                float sourceAspect = (float) source.getWidth() / source.getHeight();
                float targetAspect = (float) target.getWidth() / target.getHeight();
                // Only a source wider than the target needs cropping; equal aspects fall to the
                // full-width branch.
                if ((sourceAspect > targetAspect ? 1 : 0) != 0) {
                    int current = rotationIndex;
                    int next = (current & ~0x73 | ~current & 0x73) + ((current & 0x73) << 1);
                    stateValue = next % 128;
                    int nextParity = next % 2;
                    // Keeps the full height and centers the crop: source 1920x1080 with target 4:3
                    // gives croppedWidth 1440, cropStart 240, ratios {0.125, 0.875}.
                    float croppedWidth = source.getHeight() * targetAspect;
                    float cropStart = source.getWidth() / 2.0f - croppedWidth / 2.0f;
                    ratios[0] = cropStart / source.getWidth();
                    ratios[1] = (croppedWidth + cropStart) / source.getWidth();
                    int latest = rotationIndex;
                    int masked = latest & 0x27;
                    int merged = latest | 0x27;
                    int advanced = ((masked | merged) << 1) - (merged ^ masked);
                    stateValue = advanced % 128;
                    int advancedParity = advanced % 2;
                } else {
                    // Source not wider than the target, so the whole width is kept.
                    ratios[0] = 0.0f;
                    ratios[1] = 1.0f;
                    int next = stateValue + 93;
                    rotationIndex = next % 128;
                    int nextParity = next % 2;
                }
                int last = stateValue;
                int xored = last ^ 0x5B;
                int carry = -(-((last & 0x5B) << 1));
                int finalStep = (xored ^ carry) + ((carry & xored) << 1);
                rotationIndex = finalStep % 128;
                int finalParity = finalStep % 2;
                result = ratios;
                break;
            }
            // Centers the frame from case 7 inside a view: 1080x1920 gets the frame {972, 1296},
            // so left 54 and top 312 give RectF(54, 312, 1026, 1608).
            case 3: {
                Object[] sizeArgs = new Object[2];
                int width = ((Number) args[0]).intValue();
                int height = ((Number) args[1]).intValue();
                float viewWidth = width;
                float viewHeight = height;
                sizeArgs[0] = viewWidth;
                sizeArgs[1] = viewHeight;
                // These keys sum to 7, so the fitted size comes from computeScaleRatio.
                float[] fitted = (float[]) AspectFitUtils.dispatch(sizeArgs, 1909294181, -1909294174, (int) System.currentTimeMillis());
                float left = (viewWidth - fitted[0]) / 2.0f;
                float top = (viewHeight - fitted[1]) / 2.0f;
                RectF rect = new RectF(left, top, fitted[0] + left, fitted[1] + top);
                int counter = rotationIndex;
                int xored = counter & ~0x2F | ~counter & 0x2F;
                int carry = (counter & 0x2F) << 1;
                int step = ((xored | carry) << 1) - (carry ^ xored);
                stateValue = step % 128;
                int parity = step % 2;
                result = rect;
                break;
            }
            // Linear blend from base toward value: mixed equals base + factor * (value - base), so
            // value 10, factor 0.25 and base 2 give 4.
            case 2: {
                float value = ((Number) args[0]).floatValue();
                float factor = ((Number) args[1]).floatValue();
                float base = ((Number) args[2]).floatValue();
                int counter = rotationIndex;
                int sum = (counter & 0x19) + (counter | 0x19);
                int next = sum % 128;
                stateValue = next;
                int parity = sum % 2;
                float mixed = value * factor + base - base * factor;
                // Results below 0.0001, negatives included, are not returned; 0 or 1 is returned
                // instead, chosen by the parity of total.
                if ((mixed < 0.0001F ? 63 : 2) != 2) {
                    int masked = next & 0x75;
                    int combined = -(-(next ^ 0x75 | masked));
                    int total = (masked & combined) + (masked | combined);
                    int nextIndex = total % 128;
                    rotationIndex = nextIndex;
                    float clamped = (total % 2 == 0 ? 31 : 72) == 72 ? 0.0f : one;
                    int step = ((nextIndex ^ 0x15 | nextIndex & 0x15) << 1) - ~-(~nextIndex & 0x15 | nextIndex & ~0x15) - 1;
                    stateValue = step % 128;
                    int stepParity = step % 2;
                    result = clamped;
                    break;
                }
                counter += 113;
                int step = counter - 1 - 1;
                stateValue = step % 128;
                int stepParity = step % 2;
                result = mixed;
                break;
            }
            case 1: {
                result = AspectFitUtils.computeSpacing(args);
                break;
            }
        }
        return result;
    }

    /**
     * Moves the top and bottom edges in by inset and scales the width by the same factor, so the
     * aspect is kept: RectF(0, 0, 900, 1200) with inset 60 scales by 0.9 to RectF(45, 60, 855,
     * 1140).
     */
    private static Object shrinkRectToRatio(Object[] args) {
        int zero = 0;
        RectF rect = (RectF) args[0];
        float inset = ((Number) args[1]).floatValue();
        float height = rect.height();
        // A zero height makes the factor NaN or Infinity; an inset above half the height gives a
        // negative width and an inverted rectangle.
        float shrunkWidth = rect.width() * ((height - inset * 2.0f) / height);
        float sideInset = (rect.width() - shrunkWidth) / 2.0f;
        RectF shrunk = new RectF(rect.left + sideInset, rect.top + inset, rect.right - sideInset, rect.bottom - inset);
        int counter = stateValue;
        int xored = counter ^ 0xB;
        int doubled = (counter & 0xB | xored) << 1;
        int negated = -xored;
        int step = (doubled & negated) + (doubled | negated);
        rotationIndex = step % 128;
        if ((step % 2 != 0 ? 1 : zero) != 1) {
            throw null;
        }
        return shrunk;
    }

    /**
     * Vertical crop bounds, returned in reverse order as {end, start} fractions of the source
     * height, so ratios[0] is the larger value whenever a crop happens.
     */
    private static Object computeCropRatios(Object[] args) {
        Size source = (Size) args[0];
        Size target = (Size) args[1];
        int counter = stateValue;
        int sum = (counter ^ 0x72) + ((counter & 0x72) << 1);
        int step = ((sum | 0xFFFFFFFF) << 1) - ~sum;
        rotationIndex = step % 128;
        float[] ratios;
        int next;
        done: {
            float targetAspect;
            crop: {
                if ((step % 2 == 0 ? 89 : 66) != 66) {
                    ratios = new float[2];
                    float sourceAspect = (float) source.getWidth() / source.getHeight();
                    targetAspect = (float) target.getWidth() - target.getHeight();
                    if ((sourceAspect > targetAspect ? 1 : 0) != 1) {
                        break crop;
                    }
                } else {
                    // Compares width/height aspects; a source not wider than the target jumps to
                    // the vertical crop after the labeled block.
                    ratios = new float[2];
                    float sourceAspect = (float) source.getWidth() / source.getHeight();
                    targetAspect = (float) target.getWidth() / target.getHeight();
                    if ((sourceAspect > targetAspect ? 78 : 9) == 9) {
                        break crop;
                    }
                }
                // A source wider than the target gets the fixed pair {1, 0}, which matches the
                // {end, start} order for the full height.
                int current = stateValue;
                int masked = current & 0x2F;
                int merged = current ^ 0x2F | masked;
                int advanced = (masked ^ merged) + ((masked & merged) << 1);
                rotationIndex = advanced % 128;
                int advancedParity = advanced % 2;
                ratios[0] = 1.0f;
                ratios[1] = 0.0f;
                int lowBits = current & 0x39;
                next = lowBits + (current ^ 0x39 | lowBits);
                rotationIndex = next % 128;
                break done;
            }
            // Keeps the full width and centers vertically: source 1080x1920 with target 3:4 gives
            // croppedHeight 1440, cropStart 240, ratios {0.875, 0.125}.
            float croppedHeight = source.getWidth() / targetAspect;
            float cropStart = source.getHeight() / 2.0f - croppedHeight / 2.0f;
            ratios[0] = (croppedHeight + cropStart) / source.getHeight();
            ratios[1] = cropStart / source.getHeight();
            int current = rotationIndex;
            int masked = current & 0xB;
            next = ((current ^ 0xB | masked) << 1) - ((current | 0xB) & ~masked);
            stateValue = next % 128;
        }
        int parity = next % 2;
        int latest = rotationIndex;
        int shifted = (latest ^ 0xC) + ((latest & 0xC) << 1);
        int last = ~shifted + ((shifted & ~0) << 1);
        stateValue = last % 128;
        if ((last % 2 != 0 ? 4 : 69) != 4) {
            return ratios;
        }
        int trap = 41 / 0;
        return ratios;
    }

    /**
     * Picks a 3:4 frame by checking which side of the view limits it, then takes 90% of that side
     * through case 0 or case 1.
     */
    private static Object computeScaleRatio(Object[] args) {
        int zero = 0;
        float width = ((Number) args[0]).floatValue();
        float height = ((Number) args[1]).floatValue();
        int counter = stateValue;
        int step = (counter & 0x39) - ~(counter | 0x39) - 1;
        rotationIndex = step % 128;
        // Both parity arms reduce to the same test: width/height of at least 0.75 means the view
        // is no narrower than 3:4, so height limits the frame.
        if ((step % 2 == 0 ? 1 : 0) != 1 ? (0.75f > width / height ? 32 : 23) != 32
                : (0.75f > width / height ? 1 : 0) != 1) {
            // Height-limited: a 1920x1080 view passes 1080, which gives {729, 972} on the default
            // case's two-element branch.
            float[] fitted = (float[]) AspectFitUtils.dispatch(new Object[]{height}, 1124132950, -1124132950, (int) System.currentTimeMillis());
            int current = rotationIndex;
            int next = ((current | 0x2D) << 1) - (current ^ 0x2D);
            stateValue = next % 128;
            if ((next % 2 == 0 ? 1 : zero) != 1) {
                ((Object) null).hashCode();
                throw null;
            }
            return fitted;
        }
        counter += 56;
        int next = counter - 0 - 1;
        rotationIndex = next % 128;
        int parity = next % 2;
        // Width-limited: a 1080x1920 view passes 1080 to computeSpacing, which gives {972, 1296}
        // on its two-element branch.
        float[] fitted = (float[]) AspectFitUtils.dispatch(new Object[]{width}, -323922786, 323922787, (int) System.currentTimeMillis());
        int current = rotationIndex;
        int doubled = (current ^ 0x6B | current & 0x6B) << 1;
        int negated = -(~current & 0x6B | current & ~0x6B);
        int last = ((doubled | negated) << 1) - (negated ^ doubled);
        stateValue = last % 128;
        int lastParity = last % 2;
        return fitted;
    }

    /**
     * Width-based 3:4 sizing that mirrors the default case: the two-element branch returns {0.9 *
     * extent, 0.9 * extent / 0.75}, width first.
     */
    private static Object computeSpacing(Object[] args) {
        int zero = 0;
        float extent = ((Number) args[0]).floatValue();
        // step equals stateValue + 115, so the two-element branch is taken when stateValue is
        // even.
        int step = stateValue + 116 - 1;
        int next = step % 128;
        rotationIndex = next;
        float[] dimensions;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            float scaled = extent * 0.9f;
            dimensions = new float[]{scaled, scaled / 0.75f};
        } else {
            float scaled = extent * 0.9f;
            dimensions = new float[5];
            dimensions[1] = scaled;
            dimensions[0] = scaled - 0.75f;
        }
        next += 30;
        int last = next - 1;
        stateValue = last % 128;
        if ((last % 2 != 0 ? 1 : zero) != 0) {
            throw null;
        }
        return dimensions;
    }

    /**
     * Keys sum to 0, the height-based default case.
     */
    private static float[] computeScaledPair(float value) {
        return (float[]) AspectFitUtils.dispatch(new Object[]{value}, 1124132950, -1124132950, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 1, the width-based computeSpacing.
     */
    private static float[] computeFloatPair(float value) {
        return (float[]) AspectFitUtils.dispatch(new Object[]{value}, -323922786, 323922787, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 7, the same route centeredRect takes for its frame size.
     */
    private static float[] computeRatioPair(float width, float height) {
        return (float[]) AspectFitUtils.dispatch(new Object[]{width, height}, 1909294181, -1909294174, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 2, the blend case; the boxed Float result is unwrapped here.
     */
    public static float interpolate(float value, float factor, float base) {
        return ((Float) AspectFitUtils.dispatch(new Object[]{value, factor, base}, 598782647, -598782645, (int) System.currentTimeMillis())).floatValue();
    }

    /**
     * Keys sum to 3; width is passed as the third key, which does not affect which case runs.
     */
    public static RectF centeredRect(int width, int height) {
        return (RectF) AspectFitUtils.dispatch(new Object[]{width, height}, -2020776945, 2020776948, width);
    }

    /**
     * Keys sum to 4, the horizontal {start, end} crop case.
     */
    public static float[] computeFitRatios(Size source, Size target) {
        return (float[]) AspectFitUtils.dispatch(new Object[]{source, target}, 1079979535, -1079979531, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 5, computeCropRatios with its reversed {end, start} order.
     */
    public static float[] computeFillRatios(Size source, Size target) {
        return (float[]) AspectFitUtils.dispatch(new Object[]{source, target}, 1209600674, -1209600669, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 6, shrinkRectToRatio.
     */
    public static RectF insetRect(RectF rect, float inset) {
        return (RectF) AspectFitUtils.dispatch(new Object[]{rect, inset}, -1772874686, 1772874692, (int) System.currentTimeMillis());
    }
}
