/*
 * Computes element-wise linear interpolation between the float arrays from and to held by the
 * Interpolator base, for a given progress. interpolate calls dispatch with keys summing to 1, and
 * that branch forwards the same instance and progress with keys summing to 0 to interpolateValues,
 * where computeValues goes directly; dispatch chooses by first + second, ignoring the seed. The
 * static cursor and stateB counters are advanced on each call, and their parity also steers
 * branches inside interpolateValues.
 */
package com.jallelor.sdk.core.interpolation;

public final class FloatInterpolator extends Interpolator<float[]> {
    private static int cursor = 1;
    private static int stateB = 0;

    // Routes the call to one of the implementations depending on the key arguments.
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        int notFirst = ~first;
        int mixed = ~(~seed | notFirst);
        int notFirstOrSecond = ~(notFirst | second);
        Object result;
        // interpolate's 1390283394 + -1390283393 = 1 reaches the else branch; 2008459792 +
        // -2008459792 = 0 reaches interpolateValues.
        if (first * -337 + second * 339 + (~(~second | first) | mixed | ~(first | seed)) * -338 + notFirstOrSecond * 338
                + (~(first | second | seed) | mixed) * 338 != 1) {
            result = FloatInterpolator.interpolateValues(args);
        } else {
            Object[] forwarded = new Object[2];
            FloatInterpolator interpolator = (FloatInterpolator) (forwarded[0] = (FloatInterpolator) args[0]);
            float progress = ((Number) args[1]).floatValue();
            int counter = cursor;
            int next = (counter & ~0x47 | ~counter & 0x47) - ~((counter & 0x47) << 1) - 1;
            stateB = next % 128;
            int parity = next % 2;
            forwarded[1] = progress;
            result = (float[]) FloatInterpolator.dispatch(forwarded, 2008459792, -2008459792, System.identityHashCode(interpolator));
            counter = stateB;
            int masked = counter & 0x37;
            int merged = -(-(counter ^ 0x37 | masked));
            next = (masked ^ merged) + ((merged & masked) << 1);
            cursor = next % 128;
            parity = next % 2;
        }
        return result;
    }

    public FloatInterpolator(long duration, float[] from, float[] to) {
        super(duration, from, to);
    }

    /**
     * The result has from.length elements, and to must be at least that long or indexing it
     * throws.
     */
    private static Object interpolateValues(Object[] args) {
        int fallback = 0;
        FloatInterpolator floatInterpolator = (FloatInterpolator) args[0];
        float progress = ((Number) args[1]).floatValue();
        // These steps make next = stateB + 51, since ~c + 2c = c - 1; when next is odd the loop
        // starts at index 0.
        int counter = stateB + 53 - 1;
        int next = ~counter + ((counter & ~0) << 1);
        cursor = next % 128;
        float[] values;
        int index;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            values = new float[((float[]) floatInterpolator.from).length];
            index = 1;
        } else {
            values = new float[((float[]) floatInterpolator.from).length];
            index = 0;
        }
        // cursor does not change inside the loop and each pass sets next = cursor + 31, so every
        // element takes the same branch.
        while ((index < values.length ? 1 : 0) == 1) {
            counter = cursor;
            int low = counter & 0x1f;
            int doubled = (counter ^ 0x1f | low) << 1;
            int negated = -((counter | 0x1f) & ~low);
            next = (doubled & negated) + (negated | doubled);
            stateB = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 0) {
                float start = ((float[]) floatInterpolator.from)[index];
                values[index] = start * (progress % (((float[]) floatInterpolator.to)[index] + start));
                index = (index ^ 0x47) + ((index & 0x47) << 1);
                continue;
            }
            float start = ((float[]) floatInterpolator.from)[index];
            // Progress is not clamped: from 2, to 6 and progress 0.25 give 2 + 4 * 0.25 = 3, while
            // progress 1.5 gives 8.
            values[index] = start + (((float[]) floatInterpolator.to)[index] - start) * progress;
            // These steps add one to index: step = index - 8, then index = step + 9, so 3 becomes
            // -5 and then 4.
            int step = (index & 7 | ~index & ~7) + ((index & ~7) << 1);
            int lowBits = step & 9;
            int merged = -(-(step ^ 9 | lowBits));
            index = ((lowBits | merged) << 1) - (lowBits ^ merged);
        }
        counter = cursor;
        int shifted = ((counter | 0x78) << 1) - (counter ^ 0x78);
        next = (shifted & ~0) + (shifted | 0xffffffff);
        stateB = next % 128;
        if ((next % 2 == 0 ? 1 : fallback) == 0) {
            throw null;
        }
        return values;
    }

    @Override
    protected final float[] interpolate(float progress) {
        return (float[]) FloatInterpolator.dispatch(new Object[]{this, Float.valueOf(progress)}, 1390283394, -1390283393, System.identityHashCode(this));
    }

    private float[] computeValues(float progress) {
        return (float[]) FloatInterpolator.dispatch(new Object[]{this, Float.valueOf(progress)}, 2008459792, -2008459792, System.identityHashCode(this));
    }
}
