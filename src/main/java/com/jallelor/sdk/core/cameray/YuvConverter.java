/*
 * Copies a YUV_420_888 image into one NV21 array: the luma rows come first, read with the Y
 * plane's own strides, and then V and U samples are interleaved, each read with its own plane's
 * strides.
 */
package com.jallelor.sdk.core.cameray;

/**
 * Turns a YUV_420_888 image into NV21: the full luma plane, then one V/U pair per 2x2 block.
 */
final class YuvConverter {

    private YuvConverter() {
    }

    static byte[] toNv21(ImageReader image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 holds width*height luma bytes plus half as many chroma bytes, so a 640x480 image
        // needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int rowStride = image.getRowStride(ImageReader.Plane.Y);
        int pixelStride = image.getPixelStride(ImageReader.Plane.Y);
        for (int row = 0; row < height; row++) {
            // With a pixel stride of 1 the luma row is contiguous and is copied in one bulk call;
            // rowStride skips any padding past width.
            if (pixelStride == 1) {
                image.getBytes(ImageReader.Plane.Y, row * rowStride, nv21, row * width, width);
            } else {
                for (int column = 0; column < width; column++) {
                    nv21[row * width + column] = image.getByte(ImageReader.Plane.Y, row * rowStride + column * pixelStride);
                }
            }
        }
        int out = width * height;
        int vRowStride = image.getRowStride(ImageReader.Plane.V);
        int vPixelStride = image.getPixelStride(ImageReader.Plane.V);
        int uRowStride = image.getRowStride(ImageReader.Plane.U);
        int uPixelStride = image.getPixelStride(ImageReader.Plane.U);
        for (int row = 0; row < height / 2; row++) {
            for (int column = 0; column < width / 2; column++) {
                nv21[out++] = image.getByte(ImageReader.Plane.V, row * vRowStride + column * vPixelStride);
                nv21[out++] = image.getByte(ImageReader.Plane.U, row * uRowStride + column * uPixelStride);
            }
        }
        return nv21;
    }
}
