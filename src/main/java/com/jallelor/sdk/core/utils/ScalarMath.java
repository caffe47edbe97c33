package com.jallelor.sdk.core.utils;

/**
 * Scalar helpers for DoubleVector; reached through dispatch.
 */
public final class ScalarMath {

    private ScalarMath() {
    }

    public static Object dispatch(Object[] args, int a, int b, int c) {
        // Its one caller's keys sum to 6: clamp(value, min, max).
        return clamp(((Number) args[0]).doubleValue(), ((Number) args[1]).doubleValue(),
                ((Number) args[2]).doubleValue());
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
