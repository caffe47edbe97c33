/*
 * Smooths a stream of readings with time-aware exponential smoothing. smooth feeds in each input,
 * getValue reads the last output, and reset clears the state. Every public call goes through
 * dispatch, which routes to resetImpl, updateImpl, setStateImpl or an inline read of value;
 * updateImpl then calls dispatch again to store its result through setStateImpl. The three
 * instance fields stay null until the first smooth call and again after reset. Both static
 * counters are rewritten by these calls across all instances.
 */
package com.jallelor.sdk.core.utils;

import java.util.Date;

public final class ExponentialSmoother {

    private static int stateCounter = 1;

    private static int shadowCounter = 0;

    /**
     * Input stored by the last update; it feeds the middle term of the next smoothing step.
     */
    private Double lastInput;

    private Double value;

    /**
     * Wall-clock time of the last setStateImpl call; the milliseconds elapsed since then set how
     * much the old value decays.
     */
    private Date lastUpdate;

    /**
     * Time constant in seconds, since elapsed milliseconds are divided by 1000 before being
     * divided by it; larger values make the output follow the input more slowly.
     */
    private final double timeConstant;

    // Picks the implementation from an opaque arithmetic expression over the selector arguments.
    public static Object dispatch(Object[] objArr, int selector, int mask, int noise) {
        int notSelector = ~selector;
        // The expression reduces to selector + mask: reset passes 1 (resetImpl), smooth 2
        // (updateImpl), setState 3 (setStateImpl), and getValue 0, which falls through to the
        // final branch.
        int choice = selector * -623 + mask * -623 + notSelector * -624 + (notSelector | mask) * 624
                + (selector | mask) * 624;
        Object result;
        if (choice != 1) {
            if (choice != 2) {
                if (choice != 3) {
                    ExponentialSmoother session = (ExponentialSmoother) objArr[0];
                    int i5 = shadowCounter;
                    int i6 = i5 + 81;
                    stateCounter = i6 % 128;
                    int i7 = i6 % 2;
                    // Reads the current smoothed value, which is null before the first smooth call
                    // and after reset.
                    result = session.value;
                    int i8 = i5 + 70 - 1;
                    stateCounter = i8 % 128;
                    int i9 = i8 % 2;
                } else {
                    result = setStateImpl(objArr);
                }
            } else {
                result = updateImpl(objArr);
            }
        } else {
            result = resetImpl(objArr);
        }
        return result;
    }

    public ExponentialSmoother(double d) {
        this.timeConstant = d;
    }

    private static Object updateImpl(Object[] objArr) {
        int zero = 0;
        ExponentialSmoother session = (ExponentialSmoother) objArr[0];
        Number input = (Double) objArr[1];
        long time = new Date().getTime();
        Date date = session.lastUpdate;
        if ((date == null ? 24 : 91) != 24) {
            // Milliseconds elapsed since the timestamp stored by the previous setStateImpl call.
            long time2 = time - date.getTime();
            // No time has passed since the last update: keep the current value.
            if ((time2 == 0L ? 12 : 83) != 83) {
                int i1 = shadowCounter;
                int i2 = ((i1 ^ 0x1b | i1 & 0x1b) << 1) - (i1 & ~0x1b | ~i1 & 0x1b);
                stateCounter = i2 % 128;
                int i3 = i2 % 2;
                Double d = session.value;
                int i4 = i1 & 0x4f;
                int i5 = ((i1 | 0x4f) & ~i4) + (i4 << 1);
                stateCounter = i5 % 128;
                if ((i5 % 2 == 0 ? 20 : 56) == 20) {
                    throw null;
                }
                return d;
            }
            // Time-aware exponential smoothing with the elapsed seconds scaled by the time constant.
            Object[] args = new Object[3];
            // Example with timeConstant 1 and 1000 ms elapsed: d4 is 1, exp is about 0.368 and d1
            // about 0.632, so the new value is 0.368 times the old value, plus 0.264 times the
            // previous input, plus 0.368 times the new input.
            double d4 = time2 / 1000.0 / session.timeConstant;
            double exp = Math.exp(-d4);
            double d1 = (1.0 - exp) / d4;
            double d2 = session.value.doubleValue() * exp;
            Number previousInput = session.lastInput;
            args[0] = session;
            // The three weights, exp, d1 - exp and 1 - d1, sum to 1, so an input held constant
            // leaves the value unchanged however much time passes.
            double doubleValue2 = d2 + (d1 - exp) * previousInput.doubleValue() + (1.0 - d1) * input.doubleValue();
            double doubleValue = input.doubleValue();
            args[1] = doubleValue2;
            args[2] = doubleValue;
            // Selector sum 3 routes to setStateImpl, which stores the new value, records this
            // input as lastInput and stamps lastUpdate with the current time.
            dispatch(args, 256402655, -256402652, System.identityHashCode(session));
            int i1 = shadowCounter + 49 - 1 - 1;
            stateCounter = i1 % 128;
            int i2 = i1 % 2;
        } else {
            // First sample: start from the input itself.
            int i1 = shadowCounter;
            int i2 = (i1 ^ 0x12) + ((i1 & 0x12) << 1);
            int i3 = ~i2 + ((i2 & ~0) << 1);
            stateCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 1 : zero) == 0) {
                Object[] args = new Object[3];
                args[0] = session;
                double doubleValue = input.doubleValue();
                double doubleValue1 = input.doubleValue();
                args[1] = doubleValue;
                args[2] = doubleValue1;
                dispatch(args, 256402655, -256402652, System.identityHashCode(session));
                ((Object) null).hashCode();
                throw null;
            }
            Object[] args = new Object[3];
            args[0] = session;
            double doubleValue = input.doubleValue();
            double doubleValue1 = input.doubleValue();
            args[1] = doubleValue;
            args[2] = doubleValue1;
            // Both value and lastInput take the input, so the first smooth call returns its input
            // unchanged.
            dispatch(args, 256402655, -256402652, System.identityHashCode(session));
        }
        // Reads back the value setStateImpl just stored, so the return matches what getValue
        // reports next.
        Double d5 = session.value;
        int i1 = shadowCounter;
        int i2 = (i1 ^ 0x23) + ((i1 & 0x23) << 1);
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return d5;
    }

    private static Object setStateImpl(Object[] objArr) {
        ExponentialSmoother session = (ExponentialSmoother) objArr[0];
        double doubleValue = ((Number) objArr[1]).doubleValue();
        double doubleValue2 = ((Number) objArr[2]).doubleValue();
        // All three fields are written together, with a fresh timestamp rather than the time
        // updateImpl measured earlier.
        session.value = doubleValue;
        session.lastInput = doubleValue2;
        session.lastUpdate = new Date();
        int i = stateCounter;
        int i4 = (i & 0x59) + (i | 0x59);
        shadowCounter = i4 % 128;
        if ((i4 % 2 != 0 ? 14 : 93) == 14) {
            throw null;
        }
        return null;
    }

    private static Object resetImpl(Object[] objArr) {
        ExponentialSmoother session = (ExponentialSmoother) objArr[0];
        int i = stateCounter;
        int i1 = ((i | 0x4b) << 1) - ~-(~i & 0x4b | i & ~0x4b) - 1;
        int i2 = i1 % 128;
        shadowCounter = i2;
        if ((i1 % 2 != 0 ? 95 : 83) != 95) {
            // Clearing lastUpdate sends the next smooth call down the first-sample path.
            session.value = null;
            session.lastInput = null;
            session.lastUpdate = null;
        } else {
            session.value = null;
            session.lastInput = null;
            session.lastUpdate = null;
            int i3 = 39 / 0;
        }
        int i3 = i2 & 0x7b;
        int i4 = i2 ^ 0x7b | i3;
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        stateCounter = i5 % 128;
        if ((i5 % 2 == 0 ? 76 : 2) != 2) {
            int i6 = 82 / 0;
        }
        return null;
    }

    public final void reset() {
        dispatch(new Object[]{this}, -78805807, 78805808, System.identityHashCode(this));
    }

    public final Double getValue() {
        return (Double) dispatch(new Object[]{this}, 1291608916, -1291608916, System.identityHashCode(this));
    }

    private void setState(double d, double d1) {
        dispatch(new Object[]{this, d, d1}, 256402655, -256402652, System.identityHashCode(this));
    }

    /**
     * Returns the smoothed value after folding in the input; a null input throws
     * NullPointerException, except when no time has passed since the last update.
     */
    public final Double smooth(Double d) {
        return (Double) dispatch(new Object[]{this, d}, -1884396964, 1884396966, System.identityHashCode(this));
    }
}
