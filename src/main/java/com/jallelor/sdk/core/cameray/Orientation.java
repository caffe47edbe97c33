/*
 * Maps each screen orientation to its clockwise rotation in degrees and back, and sorts the four
 * into landscape and portrait pairs.
 */
package com.jallelor.sdk.core.cameray;

/**
 * The four screen orientations, each with its clockwise rotation in degrees.
 */
public enum Orientation {
    PORTRAIT(0), LANDSCAPE(90), REVERSE_PORTRAIT(180), REVERSE_LANDSCAPE(270);

    public final int degrees;

    Orientation(int degrees) {
        this.degrees = degrees;
    }

    public boolean isLandscape() {
        return this == LANDSCAPE || this == REVERSE_LANDSCAPE;
    }

    public boolean isPortrait() {
        return !isLandscape();
    }

    public static Orientation fromDegrees(int degrees) {
        for (Orientation orientation : values()) {
            if (orientation.degrees == degrees) {
                return orientation;
            }
        }
        // Only the exact values 0, 90, 180 and 270 match, so a value such as -90 or 360 is not
        // normalised and throws instead.
        throw new IllegalArgumentException("Unsupported rotation: " + degrees);
    }
}
