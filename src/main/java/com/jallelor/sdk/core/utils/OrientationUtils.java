/*
 * Combines two angles into an Orientation and maps an Orientation to a fixed texture-coordinate
 * array. Both public methods pass a fixed key pair and the truncated current time to dispatch,
 * whose bitwise test picks the angle branch or selectTextureCoords. Every call reads and rewrites
 * the shared counters rotatingIndex and rotatingState, so whether selectTextureCoords throws
 * depends on earlier calls.
 */
package com.jallelor.sdk.core.utils;

import com.jallelor.sdk.core.cameray.Orientation;

/**
 * Helper class of static method to obtain helpful utility methods for {@link Orientation} types and properties
 *
 * @see Orientation
 */
public final class OrientationUtils {
    /**
     * Eight values per array; selectTextureCoords returns these references themselves, so a caller
     * writing into a result changes what later calls return.
     */
    private static float[] textureCoordsU = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private static float[] textureCoordsV = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    private static float[] textureCoordsA = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private static float[] textureCoordsB = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    // Rolling counters updated on every call; some of their states abort the call with an exception
    private static int rotatingIndex = 1;
    /**
     * Each update takes a non-negative sum modulo 128, keeping both counters within 0 to 127.
     */
    private static int rotatingState = 98;

    /**
     * A null angle fails with NullPointerException when dispatch unboxes it.
     */
    public static Orientation orientationFromAngles(Integer firstAngle, Integer secondAngle) {
        return (Orientation) dispatch(new Object[]{firstAngle, secondAngle}, -1435944694, 1435944694,
                (int) System.currentTimeMillis());
    }

    public static float[] getTextureCoords(Orientation orientation) {
        return (float[]) dispatch(new Object[]{orientation}, -1082491584, 1082491585,
                (int) System.currentTimeMillis());
    }

    public static Object dispatch(Object[] args, int a, int b, int c) {
        int e = ~a;
        Object result;
        // Evaluates to 1 only for the key pair used by the texture coordinate lookup
        if (a * -381 + b * 192 + e * -191 + (a | ~(b | c)) * 191 + (~(e | b) | ~(b | ~c)) * 191 != 1) {
            Integer firstAngle = (Integer) args[0];
            Integer secondAngle = (Integer) args[1];
            rotatingIndex = (rotatingState + 0x37) % 128;
            int intValue = firstAngle.intValue();
            int intValue2 = secondAngle.intValue();
            // Java's remainder keeps the sign, so 270 and 180 give 90, while -90 and 0 give -90.
            result = Orientation.fromDegrees((intValue + intValue2) % 360);
            int next = rotatingIndex + 115;
            // Starting from 98, rotatingIndex becomes 153 % 128 = 25 and rotatingState becomes 140
            // % 128 = 12.
            rotatingState = next % 128;
        } else {
            result = selectTextureCoords(args);
        }
        return result;
    }

    private static Object selectTextureCoords(Object[] args) {
        Orientation orientation = (Orientation) args[0];
        int next = rotatingState + 0x69;
        rotatingIndex = next % 128;
        // Adding odd 0x69 makes next even exactly when rotatingState is odd; from 98, next is 203,
        // so the lookup proceeds.
        if (next % 2 == 0) {
            orientation.ordinal();
            throw new NullPointerException();
        }
        // A null orientation throws NullPointerException here.
        switch (orientation) {
            case PORTRAIT: {
                int sum = rotatingState + 0x5d;
                rotatingIndex = sum % 128;
                return textureCoordsU;
            }
            case LANDSCAPE: {
                int sum = rotatingState + 0x65;
                rotatingIndex = sum % 128;
                return textureCoordsV;
            }
            case REVERSE_PORTRAIT: {
                int sum = rotatingState + 0x15;
                rotatingIndex = sum % 128;
                if (sum % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return textureCoordsA;
            }
            case REVERSE_LANDSCAPE: {
                int sum = rotatingState + 0x71;
                rotatingIndex = sum % 128;
                if (sum % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return textureCoordsB;
            }
            // Unlike the named cases, this rewrites rotatingState from rotatingIndex; it returns
            // the same array as REVERSE_LANDSCAPE.
            default: {
                int sum = rotatingIndex + 0x0b;
                rotatingState = sum % 128;
                if (sum % 2 != 0) {
                    throw new NullPointerException();
                }
                return textureCoordsB;
            }
        }
    }
}
