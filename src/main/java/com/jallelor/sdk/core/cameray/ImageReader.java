package com.jallelor.sdk.core.cameray;

/**
 * Read access to the planes of one YUV image; plane ordinals are the image's plane indices.
 */
interface ImageReader {
    int getWidth();

    int getHeight();

    int getRowStride(Plane plane);

    int getPixelStride(Plane plane);

    byte getByte(Plane plane, int index);

    void getBytes(Plane plane, int offset, byte[] destination, int destinationOffset, int length);

    enum Plane {
        Y,
        U,
        V
    }
}
