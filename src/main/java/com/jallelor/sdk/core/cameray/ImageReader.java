package com.jallelor.sdk.core.cameray;

/**
 * Read access to the planes of one YUV image; plane ordinals are the image's plane indices.
 */
interface ImageReader {
    int getWidth2();

    int getHeight();

    int getRowStride2(Plane plane);

    int getPixelStride2(Plane plane);

    byte getByte(Plane plane, int index);

    void getBytes(Plane plane, int offset, byte[] destination, int destinationOffset, int length);

    enum Plane {
        Y,
        U,
        V
    }
}
