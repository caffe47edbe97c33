/*
 * Crops and orients camera bitmaps through one static entry point. cropBitmap and orientBitmap
 * pack their arguments into an array and call dispatch, which routes the call to cropImpl or
 * orientImpl. Both implementations also rewrite the two static counters. These counters are shared
 * by every call in the process, and their parity picks branches inside each method.
 */
package com.jallelor.sdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jallelor.sdk.core.cameray.Orientation;

public final class BitmapUtils {
    /**
     * Process-wide counter; each implementation reads one of the two counters and writes the other
     * modulo 128, so the values depend on the order of all earlier calls.
     */
    private static int stateCounter = 1;

    private static int shadowCounter = 0;

    // Picks the implementation from an opaque arithmetic expression over the selector arguments.
    public static Object dispatch(Object[] objArr, int selector, int mask, int noise) {
        int notMask = ~mask;
        int notNoise = ~noise;
        // The expression reduces to selector + mask and does not depend on noise: cropBitmap
        // passes a sum of 0 and gets cropImpl, while orientBitmap passes a sum of 1 and gets
        // orientImpl.
        return selector * 677 + mask * -675 + (selector | noise | notMask) * -676
                + (~(notMask | selector) | ~(notNoise | selector)) * 676
                + (~(selector | mask | noise) | (~(~selector | notMask) | ~(notMask | notNoise))) * 676 != 1
                ? cropImpl(objArr) : orientImpl(objArr);
    }

    /**
     * The result's width and height are the requested sizes clamped to the source size, without
     * subtracting the offset, so pixels the shifted source does not cover stay transparent.
     */
    public static Bitmap cropBitmap(Bitmap sourceBitmap, int xPx, int yPx, int newWidthPx, int newHeightPx) {
        return (Bitmap) dispatch(new Object[]{sourceBitmap, xPx, yPx, newWidthPx, newHeightPx},
                2117783749, -2117783749, xPx);
    }

    private static Object cropImpl(Object[] objArr) {
        Bitmap bitmap2 = (Bitmap) objArr[0];
        int intValue = ((Number) objArr[1]).intValue();
        int intValue2 = ((Number) objArr[2]).intValue();
        int intValue3 = ((Number) objArr[3]).intValue();
        int intValue4 = ((Number) objArr[4]).intValue();
        int i = stateCounter + 78;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        shadowCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 1 : 0) == 1) {
            Bitmap.createBitmap(Math.min(intValue3, bitmap2.getWidth()), Math.min(intValue4, bitmap2.getHeight()),
                    Bitmap.Config.ARGB_8888);
            throw null;
        }
        // Example: cropping a 100x80 source at (20, 10) to 100x50 gives a 100x50 bitmap whose
        // columns 80 to 99 stay transparent, because after the shift the source only reaches
        // column 79.
        Bitmap createBitmap = Bitmap.createBitmap(Math.min(intValue3, bitmap2.getWidth()),
                Math.min(intValue4, bitmap2.getHeight()), Bitmap.Config.ARGB_8888);
        // If createBitmap yields null, control falls through to the counter update and the caller
        // receives null.
        if ((createBitmap == null ? 1 : 0) != 1) {
            // Draw the source shifted so that (x, y) lands at the origin of the new bitmap.
            new Canvas(createBitmap).drawBitmap(bitmap2, -intValue, -intValue2, new Paint());
            int i2 = shadowCounter + 10 - 0 - 1;
            stateCounter = i2 % 128;
            int i3 = i2 % 2;
            return createBitmap;
        }
        int i2 = shadowCounter;
        int i3 = (i2 & 0x7d) + (i2 | 0x7d);
        stateCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 28 : 47) == 28) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * An angle of 0 returns the same Bitmap instance it was given; any other angle returns a new
     * bitmap, so callers cannot rely on always getting a copy.
     */
    public static Bitmap orientBitmap(Bitmap bitmap, Orientation orientation) {
        return (Bitmap) dispatch(new Object[]{bitmap, orientation}, -324236306, 324236307,
                (int) System.currentTimeMillis());
    }

    private static Object orientImpl(Object[] objArr) {
        int zero = 0;
        Bitmap bitmap = (Bitmap) objArr[0];
        Orientation orientation = (Orientation) objArr[1];
        int i1 = stateCounter;
        int i2 = i1 & 0x73;
        int i3 = (i1 ^ 0x73 | i2) << 1;
        int i4 = -((i1 | 0x73) & ~i2);
        int i5 = (i3 & i4) + (i4 | i3);
        shadowCounter = i5 % 128;
        if ((i5 % 2 != 0 ? 87 : 63) != 63) {
            int degrees = orientation.degrees;
            throw null;
        }
        // No rotation needed: return the source unchanged.
        if ((orientation.degrees == 0 ? 60 : 33) != 33) {
            int i6 = stateCounter;
            int i7 = i6 ^ 9;
            int i8 = ((i6 & 9 | i7) << 1) - i7;
            shadowCounter = i8 % 128;
            if ((i8 % 2 != 0 ? 62 : 11) == 62) {
                ((Object) null).hashCode();
                throw null;
            }
            return bitmap;
        }
        // Rotate by the orientation, then mirror horizontally around the centre.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation.degrees);
        // The mirror is applied after the rotation about the centre of the source size, so a 90
        // degree orientation gives a bitmap with width and height swapped and then flipped left to
        // right.
        matrix.postScale(-1.0f, 1.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        // Passing true for the filter smooths the pixels when the matrix resamples them.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int i6 = stateCounter;
        int i7 = i6 & 0x4d;
        int i8 = -(-(i6 ^ 0x4d | i7));
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        shadowCounter = i9 % 128;
        if ((i9 % 2 == 0 ? 1 : zero) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return createBitmap;
    }

}
