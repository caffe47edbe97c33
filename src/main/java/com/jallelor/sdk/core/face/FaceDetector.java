/*
 * Detector interface whose static helper returns the smaller of two ints.
 */
package com.jallelor.sdk.core.face;

public interface FaceDetector {

    static int smallerOf(int x, int y) {
        return Math.min(x, y);
    }
}
