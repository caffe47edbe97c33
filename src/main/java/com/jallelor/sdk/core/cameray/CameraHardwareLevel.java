package com.jallelor.sdk.core.cameray;

/**
 * The support level of the first Camera2 camera, or CAMERA1 when Camera2 reports none. An external
 * camera ranks with a limited one.
 */
public enum CameraHardwareLevel {
    CAMERA1(0),
    CAMERA2_LEGACY(1),
    CAMERA2_LIMITED(2),
    CAMERA2_EXTERNAL(2),
    CAMERA2_FULL(3),
    CAMERA2_LEVEL3(4);

    private final int rank;

    CameraHardwareLevel(int rank) {
        this.rank = rank;
    }

    /**
     * True when this level offers at least what the given level does.
     */
    public boolean isSupported(CameraHardwareLevel level) {
        return rank >= level.rank;
    }
}
