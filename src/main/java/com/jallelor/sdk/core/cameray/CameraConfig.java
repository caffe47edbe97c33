package com.jallelor.sdk.core.cameray;

/**
 * The side of the device a camera faces.
 */
public enum CameraConfig {
    FRONT,
    BACK,
    EXTERNAL
}
