/*
 * Keeps two int counts and works out their quotient. Every public method calls dispatch, which
 * picks the operation from the selector sum. Sums 0 and 1 return primary or secondary and then add
 * one to it, so each read moves the count on. Sum 2 divides primary by secondary, and sum 3
 * reports whether secondary is nonzero.
 */
package com.jallelor.sdk.core.timing;

public final class Ratio {
    private int primary;
    private int secondary;

    public final float readRatio() {
        return (Float) dispatch(new Object[]{this}, 422609616, -422609614, System.identityHashCode(this));
    }

    public final boolean isReady() {
        // Lets a caller check, before calling readRatio, whether it would divide by zero.
        return (Boolean) dispatch(new Object[]{this}, 31266532, -31266529, System.identityHashCode(this));
    }

    public final int readPrimary() {
        // The selectors sum to 0, so this returns primary and then adds one to it. For example, it
        // returns 5 and leaves 6 stored.
        return (Integer) dispatch(new Object[]{this}, 1125162697, -1125162697, System.identityHashCode(this));
    }

    public final int readSecondary() {
        return (Integer) dispatch(new Object[]{this}, 939210473, -939210472, System.identityHashCode(this));
    }

    // The operation is chosen by the sum of the two selector arguments; hash does not affect it.
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int hash) {
        switch (selectorA + selectorB) {
            case 1:
                return advance(args);
            case 2:
                return readRatio(args);
            case 3:
                return hasValue(args);
            default:
                Ratio cameraFailure = (Ratio) args[0];
                // Post-increment returns the old primary, and the new value is written back to the
                // field.
                return Integer.valueOf(cameraFailure.primary++);
        }
    }

    private static Object advance(Object[] args) {
        Ratio cameraFailure = (Ratio) args[0];
        int current = cameraFailure.secondary;
        cameraFailure.secondary = current + 1;
        return Integer.valueOf(current);
    }

    private static Object readRatio(Object[] args) {
        Ratio cameraFailure = (Ratio) args[0];
        // Float division by zero does not throw: 3/0 gives Infinity and 0/0 gives NaN. With 3 and
        // 4 the result is 0.75.
        return Float.valueOf((float) cameraFailure.primary / cameraFailure.secondary);
    }

    private static Object hasValue(Object[] args) {
        Ratio cameraFailure = (Ratio) args[0];
        return Boolean.valueOf(cameraFailure.secondary != 0);
    }
}
