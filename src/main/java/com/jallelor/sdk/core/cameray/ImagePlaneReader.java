/*
 * Wraps an android.media.Image so callers read its size, per-plane strides and raw bytes through
 * the ImageReader interface. The constructor caches each plane and its ByteBuffer by Plane, and
 * every public accessor routes through dispatch, which picks a private reader or an Image getter
 * from the sum of two integers. The byte reads share the cached buffers, so buffer positions carry
 * over between calls.
 */
package com.jallelor.sdk.core.cameray;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

final class ImagePlaneReader implements ImageReader {

    private final Map<Plane, Image.Plane> planesByType = new HashMap<>();
    private final Image image;
    private final Map<Plane, ByteBuffer> buffersByType = new HashMap<>();

    public ImagePlaneReader(Image image) {
        this.image = image;
        // Each Plane constant's ordinal indexes getPlanes(), so the image needs at least as many
        // planes as Plane has constants, or the lookup throws.
        for (Plane type : Plane.values()) {
            planesByType.put(type, image.getPlanes()[type.ordinal()]);
            buffersByType.put(type, image.getPlanes()[type.ordinal()].getBuffer());
        }
    }

    @Override
    public final int getWidth() {
        // The two constants sum to 4, which dispatch maps to the image width.
        return ((Integer) dispatch(new Object[]{this}, -904721714, 904721718, System.identityHashCode(this))).intValue();
    }

    // The sum of the first two integer arguments selects the operation; the third one is not used.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        // For example, getHeight passes -520792010 and 520792013, which sum to 3. Any sum outside
        // 1 to 5, such as the 0 from getBytes, falls through to the bulk copy.
        int selector = i + i2;
        ImagePlaneReader reader = (ImagePlaneReader) objArr[0];
        if (selector == 1) {
            return reader.readRowStride((Plane) objArr[1]);
        }
        if (selector == 2) {
            return reader.readByteAt((Plane) objArr[1], ((Number) objArr[2]).intValue());
        }
        if (selector == 3) {
            return reader.image.getHeight();
        }
        if (selector == 4) {
            return reader.image.getWidth();
        }
        if (selector == 5) {
            return reader.readPixelStride((Plane) objArr[1]);
        }
        // This branch reads six slots, so it works only with the array that getBytes builds.
        reader.readPlaneBytes((Plane) objArr[1], ((Number) objArr[2]).intValue(), (byte[]) objArr[3],
                ((Number) objArr[4]).intValue(), ((Number) objArr[5]).intValue());
        return null;
    }

    @Override
    public final int getHeight() {
        return ((Integer) dispatch(new Object[]{this}, -520792010, 520792013, System.identityHashCode(this))).intValue();
    }

    @Override
    public final int getRowStride(Plane plane) {
        // Sum 1 selects readRowStride.
        return ((Integer) dispatch(new Object[]{this, plane}, 1407259548, -1407259547, System.identityHashCode(this))).intValue();
    }

    @Override
    public final int getPixelStride(Plane plane) {
        // Sum 5 selects readPixelStride.
        return ((Integer) dispatch(new Object[]{this, plane}, -374934477, 374934482, System.identityHashCode(this))).intValue();
    }

    @Override
    public final byte getByte(Plane plane, int index) {
        // Sum 2 selects readByteAt.
        return ((Byte) dispatch(new Object[]{this, plane, Integer.valueOf(index)}, 2111888831, -2111888829, index)).byteValue();
    }

    @Override
    public final void getBytes(Plane plane, int offset, byte[] destination, int destinationOffset, int length) {
        // Sum 0 matches no selector, so dispatch takes its default bulk-copy branch.
        dispatch(new Object[]{this, plane, Integer.valueOf(offset), destination, Integer.valueOf(destinationOffset), Integer.valueOf(length)}, -735873533, 735873533, offset);
    }

    private int readPixelStride(Plane plane) {
        return planesByType.get(plane).getPixelStride();
    }

    private int readRowStride(Plane plane) {
        return planesByType.get(plane).getRowStride();
    }

    private byte readByteAt(Plane type, int offset) {
        // Absolute get leaves the buffer position unchanged and throws IndexOutOfBoundsException
        // for an offset outside the limit.
        return this.buffersByType.get(type).get(offset);
    }

    private void readPlaneBytes(Plane plane, int offset, byte[] destination, int destinationOffset, int length) {
        // The position is set on each call, so offset counts from the buffer start and earlier
        // copies do not shift it.
        ByteBuffer buffer = this.buffersByType.get(plane);
        ((Buffer) buffer).position(offset);
        // Relative get moves the position on by length and throws BufferUnderflowException if fewer
        // bytes remain.
        buffer.get(destination, destinationOffset, length);
    }
}
