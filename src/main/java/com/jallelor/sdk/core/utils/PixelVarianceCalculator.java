/*
 * Measures how much fine detail varies across a bitmap. For every pixel not on the border it takes
 * the four-neighbour Laplacian (up + down + left + right − 4 × centre) of a masked pixel value,
 * and it returns the population variance of those responses. calculateVariance enters through
 * dispatch, which picks a body from the sum of its first two keys. The variance body then calls
 * dispatch again for each interior pixel to reach the Laplacian body, which in turn calls dispatch
 * five times to reach the single-pixel read. All three bodies update the two static parity
 * counters, whose parity picks the read mask and whether the Laplacian body returns.
 */
package com.jallelor.sdk.core.utils;

import android.graphics.Bitmap;

/**
 * Only pixelBuffer belongs to an instance; the static bodies receive the instance and bitmap
 * through Object[] argument arrays, so every calculateVariance call on one instance writes into
 * the same buffer.
 */
public final class PixelVarianceCalculator {
    // Counters that only feed the opaque parity checks.
    private static int parityState = 1;
    /**
     * Each update sets one counter to the other plus a fixed positive constant (13, 17, 39, 47,
     * 59, 75 and others) modulo 128, so starting from 1 and 0 both stay within 0..127; being
     * static, they are shared by all instances and threads, and their values at the moment of a
     * call decide the parity tests below.
     */
    private static int parityShadow;
    // Pixel values collected from the bitmap's inner area.
    private int[] pixelBuffer = new int[0];

    // Routes a call to one of the implementations, chosen by the three keys.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int i3 = ~second;
        int i4 = i3 | first;
        // The bitwise terms reduce to first + second with 32-bit wrapping, and third never changes
        // the result. calculateVariance passes -1837741789 and 1837741790, giving 1; the
        // direct-read calls pass 1666565718 and -1666565716, giving 2; the interior-pixel calls
        // pass -2073155909 and 2073155909, giving 0.
        int selector = first * -129 + second * 131 + ~(~third | i3 | first) * 130 + ~i4 * -260 + (~(~first | second) | ~(i4 | third)) * 130;
        Object result;
        // Selector 1 runs the variance body and 2 reads one pixel directly; every other value,
        // including the 0 used for interior pixels, runs the Laplacian body. args must match the
        // casts in the chosen body, or a ClassCastException follows.
        if (selector != 1) {
            if (selector != 2) {
                result = sampleFilteredPixel(args);
            } else {
                Bitmap bitmap = (Bitmap) args[0];
                int x = ((Number) args[1]).intValue();
                int y = ((Number) args[2]).intValue();
                // These steps set parityShadow to parityState + 13 modulo 128, and the parity of
                // that sum then chooses the mask below.
                int i6 = parityState;
                int i7 = i6 & 0xd;
                int i8 = (i6 | 0xd) & ~i7;
                int i9 = i7 << 1;
                int i10 = (i8 & i9) + (i8 | i9);
                parityShadow = i10 % 128;
                int i11 = i10 % 2 != 0 ? 1 : 0;
                // Bitmap.getPixel returns an ARGB colour int and throws IllegalArgumentException
                // for coordinates outside the bitmap, so callers must keep x within 0..width-1 and
                // y within 0..height-1.
                int pixel = bitmap.getPixel(x, y);
                // An even sum keeps only the low byte, which is the blue channel (0..255); an odd
                // sum applies 0x7ced, which keeps bits from both the blue and the green byte.
                result = i11 != 1 ? pixel & 0xff : pixel & 0x7ced;
            }
        } else {
            result = fillPixelsAndVariance(args);
        }
        return result;
    }

    /**
     * Expects args[0] to be the calculator and args[1] the bitmap. It fills pixelBuffer with one
     * Laplacian response per interior pixel while summing them, then returns their population
     * variance as a boxed Double.
     */
    private static Object fillPixelsAndVariance(Object[] args) {
        PixelVarianceCalculator calculator = (PixelVarianceCalculator) args[0];
        Bitmap bitmap = (Bitmap) args[1];
        int i = parityShadow;
        int i1 = i & 0x2f;
        // These steps set parityState to parityShadow + 47 modulo 128.
        int i2 = ((i | 0x2f) & ~i1) + (i1 << 1);
        parityState = i2 % 128;
        int i3 = i2 % 2;
        int i4 = bitmap.getHeight() - 2;
        int width = bitmap.getWidth();
        int i5 = width ^ 0xfffffffe;
        int i6 = (width & ~1) << 1;
        // The bitwise expression equals width - 2, so count = (height - 2) × (width - 2), the
        // number of pixels not on the border. For example, a 100 × 80 bitmap gives 98 × 78 = 7644.
        int count = i4 * ((i5 ^ i6) + ((i6 & i5) << 1));
        // The buffer is replaced only when its length differs from count. A bitmap with width or
        // height 1 and the other side of 3 or more gives a negative count, which makes the array
        // allocation throw NegativeArraySizeException.
        if ((count != calculator.pixelBuffer.length ? 2 : 4) != 4) {
            int i8 = parityState;
            int i9 = i8 & 0x49;
            int i10 = i8 | 0x49;
            int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
            parityShadow = i11 % 128;
            if ((i11 % 2 != 0 ? 0 : 1) != 1) {
                calculator.pixelBuffer = new int[count];
                int i12 = 28 / 0;
            } else {
                calculator.pixelBuffer = new int[count];
            }
        }
        int i8 = parityState;
        int i9 = (i8 ^ 0x70) + ((i8 & 0x70) << 1) - 1;
        parityShadow = i9 % 128;
        int i10 = i9 % 2;
        // sum and index start fresh on every call; index tracks the next buffer slot independently
        // of row and column.
        int sum = 0;
        int index = 0;
        // Row 0 is skipped because the Laplacian needs the row above.
        int row = 1;
        while (true) {
            int height = bitmap.getHeight();
            int hash = System.identityHashCode(calculator);
            int i14 = -~-(-(height * -520));
            int i15 = ((0xfffffdf6 | i14) << 1) - (i14 ^ 0xfffffdf6) - 1;
            int i16 = hash & ~0;
            int i17 = ~i16;
            int i18 = (i16 | ~hash) & i17;
            int i19 = i18 & height;
            int i20 = (i18 | height) & ~i19;
            int i21 = ~height;
            int i22 = i20 ^ i19 | i20 & i19;
            int i23 = i22 & ~0;
            int i24 = ~(i23 & ~0) & (i23 | 0xffffffff) & (~i22 | i23);
            int i25 = ~i24 & ~0 | i24 & 0;
            int i26 = i24 & ~0;
            int i27 = -(-((i25 ^ i26 | i26 & i25) * -1042));
            int i28 = i15 & i27;
            int i29 = i27 ^ i15 | i28;
            int i30 = (i28 & i29) + (i29 | i28);
            int i31 = height & hash;
            int i32 = -(-((i31 | ~i31 & (height | hash)) * 521));
            int i33 = (i30 ^ i32 | i30 & i32) << 1;
            int i34 = -(~i32 & i30 | i32 & ~i30);
            int i35 = (i33 & i34) + (i34 | i33);
            int i36 = height & ~0;
            int i37 = (i36 | i21) & (~(i36 & ~0) & (i36 | 0xffffffff));
            int i38 = 0 ^ i37;
            int i39 = i37 & 0;
            int i40 = i39 & i38 | i38 ^ i39;
            int i41 = (~i40 & ~0 | i40 & 0) & ~0 | i40 & 0;
            int i42 = 0 & hash;
            int i43 = ~(i42 | ~i42 & (0 | hash));
            int i44 = i41 & i43;
            int i45 = (i41 | i43) & ~i44;
            int i46 = i45 & i44 | i45 ^ i44;
            int i47 = hash & 0;
            int i48 = (hash | 0xffffffff) & i17 & ~0;
            int i49 = i48 & i47 | i47 ^ i48;
            int i50 = ~i49;
            int i51 = i49 & ~0;
            int i52 = i51 & i50 | i50 ^ i51;
            int i53 = i52 & height;
            int i54 = (height | i52) & ~i53;
            int i55 = i54 & i53 | i54 ^ i53;
            int i56 = (i55 | 0xffffffff) & ~(i55 & ~0) & ~0 | i55 & 0;
            int i57 = ~i56 & i46 | ~i46 & i56;
            int i58 = i46 & i56;
            int i59 = -(-((i58 & i57 | i57 ^ i58) * 521));
            // The bound reduces to height - 1. The identity-hash terms cancel, because (height |
            // hash) + (height | ~hash) equals height - 1 for any hash. Rows therefore run from 1
            // to height - 2, which keeps row - 1 and row + 1 inside the bitmap; a height of 2 or
            // less runs no rows.
            if ((row < (i35 & i59) - ~-(-(i59 | i35)) - 1 ? 31 : 99) == 99) {
                break;
            }
            int i60 = parityShadow;
            int i61 = i60 & ~0x3b | ~i60 & 0x3b;
            int i62 = -(-((i60 & 0x3b) << 1));
            int i63 = (i61 ^ i62) + ((i62 & i61) << 1);
            parityState = i63 % 128;
            int i64 = i63 % 2;
            // Columns start at 1 to skip the left border, and the counter is reset for each row.
            int column = 1;
            while (true) {
                int rowWidth = bitmap.getWidth();
                int innerHash = System.identityHashCode(calculator);
                int i66 = -(-(rowWidth * 131));
                int i67 = 0x81 & i66;
                int i68 = ((i66 | 0x81) & ~i67) + (i67 << 1);
                int i69 = ~rowWidth;
                int i70 = innerHash & 0;
                int i71 = i70 | (~innerHash & ~0 | i70) & ~0;
                int i72 = i71 & i69 | i69 ^ i71;
                int i73 = i72 & ~0 | ~i72;
                int i74 = i73 & ~0;
                int i75 = ((~i73 | i74) & (~(i74 & ~0) & (i74 | 0xffffffff))) * 130;
                int i76 = i68 & i75;
                int i77 = -(-(i68 | i75));
                int i78 = (i76 ^ i77) + ((i77 & i76) << 1);
                int i79 = rowWidth & 0;
                int i80 = (rowWidth & 0 | i69 & ~0) & ~0;
                int i81 = i79 & i80 | i79 ^ i80;
                int i82 = i81 & 0 | ~i81 & ~0;
                int i83 = i81 & ~0;
                int i84 = i83 & i82 | i82 ^ i83;
                int i85 = i84 & 0;
                int i86 = ((~i84 & ~0 | i85) & ~0 | i85) * -260;
                int i87 = i78 & i86;
                int i88 = -(-(i86 ^ i78 | i87));
                int i89 = (i87 ^ i88) + ((i88 & i87) << 1);
                int i90 = 0 ^ rowWidth | 0 & rowWidth;
                int i91 = i90 & ~0;
                int i92 = (~i90 | i91) & (~(i91 & ~0) & (i91 | 0xffffffff));
                int i93 = rowWidth & ~0;
                int i94 = (i93 | i69) & (i93 & 0 | ~i93 & ~0);
                int i95 = i94 & ~0 | ~i94;
                int i96 = i95 & innerHash;
                int i97 = (i95 | innerHash) & ~i96;
                int i98 = i97 & i96 | i97 ^ i96;
                int i99 = i98 & ~0;
                int i100 = (~i98 | i99) & (i99 & 0 | ~i99 & ~0);
                int i101 = i92 & i100;
                int i102 = (i100 | i92) & ~i101;
                // The bound reduces to 131 × width + 129 + 130 × ~width = width - 1, again
                // independent of the hash, so columns run from 1 to width - 2. Once a row's
                // columns are done, row is advanced and the inner loop exits back to the row test.
                if ((column < i89 - ~-(-((i102 & i101 | i102 ^ i101) * 130)) - 1 ? 0 : 1) != 0) {
                    int i103 = (row & 0xa | ~row & ~0xa) + ((row & ~0xa) << 1);
                    int i104 = i103 & 0xc;
                    int i105 = (i103 ^ 0xc | i104) << 1;
                    int i106 = -((i103 | 0xc) & ~i104);
                    // The preceding steps compute row - 11 and then add 12, so row grows by
                    // exactly 1.
                    row = (i105 & i106) + (i106 | i105);
                    int i107 = parityShadow;
                    int i108 = ((i107 ^ 0x2d | i107 & 0x2d) << 1) - ~-(~i107 & 0x2d | i107 & ~0x2d) - 1;
                    parityState = i108 % 128;
                    int i109 = i108 % 2;
                    break;
                }
                int i103 = parityState + 76 - 1;
                parityShadow = i103 % 128;
                int i104 = i103 % 2;
                // The keys sum to 0, so this reaches sampleFilteredPixel at (column, row). Because
                // column lies in 1..width-2 and row in 1..height-2, all four neighbours it reads
                // exist.
                int pixel = ((Integer) dispatch(new Object[]{bitmap, column, row}, -2073155909, 2073155909, column))
                        .intValue();
                int i105 = -(-pixel);
                int i106 = sum & i105;
                int i107 = (sum | i105) & ~i106;
                int i108 = -(-(i106 << 1));
                // These steps compute sum + pixel from xor and carry terms; as a 32-bit int, the
                // total wraps past 2^31 - 1.
                sum = ((i107 | i108) << 1) - (i107 ^ i108);
                int[] buffer = calculator.pixelBuffer;
                int i109 = (index ^ 0xffffff94) + ((index & ~0x6b) << 1);
                // The value is stored at the current index before index is advanced below, so
                // slots fill 0, 1, 2 and so on in row-major order, and index equals count after
                // the last pixel.
                buffer[index] = pixel;
                // Reduces to column + 1.
                column = ((column ^ 1 | column & 1) << 1) - (~column & 1 | column & ~1);
                int i110 = parityShadow;
                int i111 = (i110 ^ 0x7c) + ((i110 & 0x7c) << 1) - 1;
                parityState = i111 % 128;
                int i112 = i111 % 2;
                // i109 is index - 108 and this adds 109, so index grows by 1.
                index = ((i109 & 0x6d) << 1) + (i109 ^ 0x6d);
            }
        }
        double countAsDouble = count;
        // Dividing the int sum by a double gives the mean in floating point. With count 0 (width
        // or height of 2) this is 0 / 0.0, which is NaN, so the variance is NaN as well.
        double mean = sum / countAsDouble;
        int i14 = parityState;
        int i15 = i14 & 0xf;
        int i16 = ((i14 | 0xf) & ~i15) + (i15 << 1);
        parityShadow = i16 % 128;
        int i17 = i16 % 2;
        double sumOfSquares = 0.0;
        int position = 0;
        // A second pass is needed because each squared deviation uses the mean, which is known
        // only once the first pass has finished.
        while ((position < count ? 0 : 85) != 85) {
            int i19 = parityState;
            int i20 = (i19 ^ 0x4b) + ((i19 & 0x4b) << 1);
            parityShadow = i20 % 128;
            int i21 = i20 % 2;
            double delta = calculator.pixelBuffer[position] - mean;
            sumOfSquares += delta * delta;
            int i22 = position & ~0x71;
            int i23 = (position ^ 0xffffff8e | i22) << 1;
            int i24 = -((position | 0xffffff8e) & ~i22);
            int i25 = (i23 & i24) + (i24 | i23);
            // The two steps compute position - 114 and then add 115, so position advances by 1.
            position = ((i25 ^ 0x73 | i25 & 0x73) << 1) - ~-(~i25 & 0x73 | i25 & ~0x73) - 1;
            int i26 = ((i19 | 0x54) << 1) - (i19 ^ 0x54) - 0 - 1;
            parityShadow = i26 % 128;
            int i27 = i26 % 2;
        }
        int i19 = parityShadow;
        int i20 = i19 & 9;
        int i21 = -(-(i19 | 9));
        int i22 = ((i20 | i21) << 1) - (i21 ^ i20);
        parityState = i22 % 128;
        int i23 = i22 % 2;
        // Dividing by count rather than count - 1 gives the population variance. For example,
        // responses 0, 4, -4 and 0 have mean 0 and squares 0, 16, 16 and 0, so the result is 32 /
        // 4 = 8.0.
        return sumOfSquares / countAsDouble;
    }

    /**
     * Computes the four-neighbour Laplacian at (args[1], args[2]) of the bitmap in args[0]. It
     * reads the pixels above, left, centre, right and below, in that order, through dispatch with
     * selector 2, giving each read its own three-slot argument array, and combines them as up +
     * left - 4 × centre + right + down.
     */
    private static Object sampleFilteredPixel(Object[] args) {
        Object[] fifthArgs = new Object[3];
        Object[] fourthArgs = new Object[3];
        Object[] thirdArgs = new Object[3];
        Object[] secondArgs = new Object[3];
        Object[] firstArgs = new Object[3];
        Bitmap bitmap = (Bitmap) args[0];
        firstArgs[0] = bitmap;
        int x = ((Number) args[1]).intValue();
        int y = ((Number) args[2]).intValue();
        int i = parityState;
        int i1 = (i ^ 0x11 | i & 0x11) << 1;
        int i2 = -(~i & 0x11 | i & ~0x11);
        int i3 = (i1 & i2) + (i2 | i1);
        // These steps set parityShadow to parityState + 17 modulo 128.
        parityShadow = i3 % 128;
        int i4 = i3 % 2;
        int i5 = y * -628;
        int i6 = ~0x275 & i5;
        int i7 = i6 - ~-(-(i5 ^ 0xfffffd8a | i6)) - 1;
        int i8 = y & ~0;
        int i9 = ~y;
        int i10 = i9 | i8;
        int i11 = ((i8 & 0 | ~i8 & ~0) & i10) * -629;
        int i12 = i7 & i11;
        int i13 = i12 - ~-(-(i11 ^ i7 | i12)) - 1;
        int i14 = y & 0;
        int i15 = y & 0 | i9 & ~0;
        int i16 = ~i15;
        int i17 = i15 & ~0;
        int i18 = i14 & i17 | i14 ^ i17;
        int i19 = 0 & i18;
        int i20 = (i18 | 0) & ~i19;
        int i21 = i20 & i19 | i20 ^ i19;
        int i22 = i21 & ~0;
        int i23 = ((~i21 | i22) & ~i22) * -629;
        int i24 = i13 & i23;
        int i25 = y & ~0 | 0 & i9;
        int i26 = y & 0;
        firstArgs[1] = x;
        // The terms collapse to y - 1, so the first read is the pixel directly above, at (x, y -
        // 1).
        firstArgs[2] = ((i13 ^ i23 | i24) << 1) - ~-((i23 | i13) & ~i24) - 1 + (i25 & i26 | i25 ^ i26) * 629;
        secondArgs[0] = bitmap;
        int firstSample = ((Integer) dispatch(firstArgs, 1666565718, -1666565716, x)).intValue();
        int i27 = (x & 0) + (x | 0);
        // i28 = (-1 << 1) - ~x = x - 1, the column to the left.
        int i28 = ((i27 | 0xffffffff) << 1) - ~i27;
        secondArgs[1] = i28;
        secondArgs[2] = y;
        thirdArgs[0] = bitmap;
        int secondSample = ((Integer) dispatch(secondArgs, 1666565718, -1666565716, i28)).intValue();
        int i29 = secondSample * -519;
        int i30 = firstSample * 521;
        int i31 = (~i30 & i29 | ~i29 & i30) + ((i29 & i30) << 1);
        int i32 = secondSample & 0;
        int i33 = ~secondSample;
        int i34 = i33 & ~0;
        int i35 = i32 ^ i34 | i32 & i34;
        int i36 = firstSample & 0;
        int i37 = firstSample & ~0;
        int i38 = ~i37;
        int i39 = i38 & (firstSample | 0xffffffff) & ~0;
        int i40 = i36 ^ i39 | i36 & i39;
        int i41 = i35 & i40;
        int i42 = ~i41 & (i35 | i40);
        int i43 = i42 & i41 | i42 ^ i41;
        int i44 = x & 0;
        int i45 = ~x;
        int i46 = ~i45;
        int i47 = i45 & ~0;
        int i48 = i44 ^ i47 | i44 & i47;
        int i49 = i43 & i48;
        int i50 = (i43 | i48) & ~i49 | i49;
        int i51 = i50 & ~0;
        int i52 = (i50 | 0xffffffff) & ((i51 | 0xffffffff) & ~(i51 & ~0));
        int i53 = firstSample ^ x | firstSample & x;
        int i54 = (i53 | 0xffffffff) & ~(i53 & ~0);
        int i55 = i52 ^ i54;
        int i56 = i52 & i54;
        int i57 = -(-((i56 & i55 | i55 ^ i56) * 520));
        int i58 = i31 & i57;
        int i59 = (i31 | i57) & ~i58;
        int i60 = -(-(i58 << 1));
        int i61 = (i59 & i60) + (i59 | i60);
        int i62 = ~firstSample;
        int i63 = firstSample & 0 | i62 & ~0;
        int i64 = x & 0;
        int i65 = x & ~0;
        int i66 = ~i65;
        int i67 = i66 & (x | 0xffffffff);
        int i68 = ~i67;
        int i69 = i64 | i67 & ~0;
        int i70 = i63 & i69 | (~i63 & i69 | ~i69 & i63);
        int i71 = i70 & 0;
        int i72 = (~i70 & ~0 | i71) & ~0;
        int i73 = i72 & i71 | i71 ^ i72;
        int i74 = secondSample ^ x;
        int i75 = secondSample & x;
        int i76 = i74 | i75;
        int i77 = i76 & ~0;
        int i78 = (~i76 | i77) & (~(i77 & ~0) & (i77 | 0xffffffff));
        int i79 = (i73 & i78 | i73 ^ i78) * -1040;
        int i80 = (i61 ^ i79) + ((i79 & i61) << 1);
        int i81 = secondSample & ~0;
        int i82 = (i81 | i33) & (i81 & 0 | ~i81 & ~0);
        int i83 = i64 | i47;
        int i84 = i82 & i83;
        int i85 = (i82 | i83) & ~i84;
        int i86 = ~(i85 & i84 | i85 ^ i84);
        int i87 = i38 & (i62 | i37);
        int i88 = i87 & secondSample | (i87 & i33 | ~i87 & secondSample);
        int i89 = i88 & 0;
        int i90 = ~i88 & ~0;
        int i91 = i90 & i89 | i89 ^ i90;
        int i92 = i86 & i91;
        int i93 = i74 ^ i75 | i74 & i75;
        int i94 = i93 & ~0;
        int i95 = -(-(((i86 | i91) & ~i92 | i92 | (~i93 | i94) & (i94 & 0 | ~i94 & ~0)) * 520));
        int i96 = i80 & i95;
        int i97 = (i80 ^ i95 | i96) << 1;
        int i98 = -((i95 | i80) & ~i96);
        // i99 reduces to firstSample + secondSample, the above and left values; for example, 10
        // and 20 give 30.
        int i99 = (i97 ^ i98) + ((i98 & i97) << 1);
        thirdArgs[1] = x;
        thirdArgs[2] = y;
        fourthArgs[0] = bitmap;
        // The centre pixel is read at (x, y) and weighted by -4.
        int i100 = -(((Integer) dispatch(thirdArgs, 1666565718, -1666565716, x)).intValue() * 4);
        int i101 = i100 * 141;
        int i102 = -(-(i99 * -279));
        int i103 = i101 & i102;
        int i104 = (i101 | i102) & ~i103;
        int i105 = -(-(i103 << 1));
        int i106 = ((i104 | i105) << 1) - (i104 ^ i105);
        int i107 = i99 & i45;
        int i108 = ~i99;
        int i109 = (x & i108 | i107 | i99 & x) * 140;
        int i110 = i106 & i109;
        int i111 = (i106 ^ i109 | i110) << 1;
        int i112 = -((i109 | i106) & ~i110);
        int i113 = ~i100;
        int i114 = i100 & 0 | i113 & ~0;
        int i115 = i114 & i99 | i114 ^ i99;
        int i116 = i115 & ~0;
        int i117 = (i115 | 0xffffffff) & ((i116 | 0xffffffff) & ~(i116 & ~0));
        int i118 = i45 & i108 | i99 & i46;
        int i119 = i107 & i118 | i118 ^ i107;
        int i120 = (i119 | 0xffffffff) & ~(i119 & ~0) & ~0 | i119 & 0;
        int i121 = ~i120 & i117 | ~i117 & i120;
        int i122 = i120 & i117;
        int i123 = (i122 & i121 | i121 ^ i122) * -280;
        int i124 = (i111 ^ i112) + ((i112 & i111) << 1) - (~i123 & ~0 | i123 & 0);
        int i125 = (i124 & ~0) + (i124 | 0xffffffff);
        int i126 = i108 ^ i100;
        int i127 = i108 & i100;
        int i128 = i127 & i126 | i126 ^ i127;
        int i129 = i128 & ~0;
        int i130 = (~i128 | i129) & (i129 & 0 | ~i129 & ~0);
        int i131 = i67 | i100;
        int i132 = i131 & ~0;
        int i133 = (~i131 | i132) & (~(i132 & ~0) & (i132 | 0xffffffff));
        int i134 = i130 & i133;
        int i135 = (i130 | i133) & ~i134 | i134;
        int i136 = i100 & ~0;
        int i137 = (i136 | i113) & (~(i136 & ~0) & (i136 | 0xffffffff));
        int i138 = i137 & i99;
        int i139 = (i137 | i99) & ~i138;
        int i140 = i139 & i138 | i139 ^ i138;
        int i141 = i140 & x;
        int i142 = (i140 | x) & ~i141 | i141;
        int i143 = i142 & 0;
        int i144 = ~i142 & ~0;
        int i145 = i144 & i143 | i143 ^ i144;
        int i146 = i135 & i145;
        int i147 = (i145 | i135) & ~i146;
        int i148 = (i147 & i146 | i147 ^ i146) * 140;
        int i149 = i125 & i148;
        int i150 = (i148 | i125) & ~i149;
        int i151 = -(-(i149 << 1));
        // i152 reduces to i99 + i100, the running total above + left - 4 × centre.
        int i152 = ((i150 | i151) << 1) - (i150 ^ i151);
        int i153 = x * -396;
        int i154 = ((0x18e | i153) << 1) - (i153 ^ 0x18e);
        int i155 = i45 | i65;
        int i156 = i66 & i155;
        int i157 = i156 & ~1 | 0xfffffffe ^ i156;
        int i158 = i157 & ~0;
        int i159 = (~i157 | i158) & ~i158;
        int i160 = 0xfffffffe ^ x | ~1 & x;
        int i161 = i160 & 0;
        int i162 = (~i160 & ~0 | i160 & 0) & ~0;
        int i163 = i162 & i161 | i161 ^ i162;
        int i164 = ~i163 & i159 | ~i159 & i163;
        int i165 = i159 & i163;
        int i166 = i165 & i164 | i164 ^ i165;
        int i167 = x & 0;
        int i168 = i83 & ~0;
        int i169 = i167 ^ i168 | i167 & i168;
        int i170 = i169 & i45 | ~i169 & x;
        int i171 = i169 & x;
        int i172 = i171 & i170 | i170 ^ i171;
        int i173 = i172 & ~0;
        int i174 = (~i172 | i173) & (i173 & 0 | ~i173 & ~0);
        int i175 = i166 & i174;
        int i176 = (i166 | i174) & ~i175;
        int i177 = (i176 & i175 | i176 ^ i175) * -397;
        int i178 = i154 ^ i177;
        int i179 = (i177 & i154) << 1;
        int i180 = (i178 & i179) + (i179 | i178);
        int i181 = 0xfffffffe ^ x;
        int i182 = ~1 & x;
        int i183 = i181 & i182 | i181 ^ i182;
        int i184 = i183 & 0;
        int i185 = ~i183 & ~0;
        int i186 = -(-((i185 & i184 | i184 ^ i185) * -397));
        int i187 = i180 & i186;
        int i188 = -(-(i186 | i180));
        int i189 = (i187 ^ i188) + ((i188 & i187) << 1);
        int i190 = 0xfffffffe | x;
        int i191 = i190 & 0;
        int i192 = (i190 | 0xffffffff) & ~(i190 & ~0) & ~0;
        int i193 = i192 & i191 | i191 ^ i192;
        int i194 = x & i193;
        int i195 = (i193 | x) & ~i194 | i194;
        int i196 = i167 & i47 | i167 ^ i47;
        int i197 = i196 & ~1 | ~i196 & 1;
        int i198 = i196 & 1;
        int i199 = i197 & i198 | i197 ^ i198;
        int i200 = i199 & ~0;
        int i201 = (~i199 | i200) & ~i200;
        int i202 = ~i201 & i195 | ~i195 & i201;
        int i203 = i195 & i201;
        int i204 = -(-((i203 & i202 | i202 ^ i203) * 397));
        // i205 reduces to x + 1, the column to the right.
        int i205 = (i189 & i204) + (i204 | i189);
        fourthArgs[1] = i205;
        fourthArgs[2] = y;
        fifthArgs[0] = bitmap;
        int fourthSample = ((Integer) dispatch(fourthArgs, 1666565718, -1666565716, i205)).intValue();
        int i206 = ~fourthSample & i152 | ~i152 & fourthSample;
        int i207 = (fourthSample & i152) << 1;
        // i208 adds the right sample to the running total.
        int i208 = ((i206 | i207) << 1) - (i207 ^ i206);
        int i209 = -(-(y * 193));
        int i210 = 193 - ~-((i209 | 0xffffffff) & ~(i209 & ~0)) - 1 - 0 - 1;
        int i211 = ~1 & y;
        int i212 = ~i211 & (0xfffffffe | y);
        int i213 = ~(i211 & i212 | i212 ^ i211);
        int i214 = i67 & ~i213 | i213 & i68;
        int i215 = i67 & i213;
        int i216 = (i215 & i214 | i214 ^ i215) * -192;
        int i217 = (~i216 & i210 | ~i210 & i216) + ((i210 & i216) << 1);
        int i218 = ~(i8 & ~0) & (i8 | 0xffffffff) & i10;
        int i219 = ~i218 & ~1 | i218 & 1;
        int i220 = i218 & ~1;
        int i221 = i220 & i219 | i219 ^ i220;
        int i222 = i221 & 0;
        int i223 = ~i221 & ~0;
        int i224 = i223 & i222 | i222 ^ i223;
        int i225 = i44 ^ i168 | i44 & i168;
        int i226 = i9 & i225 | i9 ^ i225;
        int i227 = ~i226 & ~0 | i226 & 0;
        int i228 = ~i227 & i224 | ~i224 & i227;
        int i229 = i224 & i227;
        int i230 = (i229 & i228 | i228 ^ i229) * -384;
        int i231 = -(~i230 & ~0 | i230 & 0);
        int i232 = ((i217 | i231) << 1) - (i231 ^ i217) - 0 - 1;
        int i233 = 0xfffffffe ^ i9 | ~1 & i9;
        int i234 = i233 & x;
        int i235 = (i233 | x) & ~i234;
        int i236 = i235 & i234 | i235 ^ i234;
        int i237 = ~i236 & ~0 | i236 & 0;
        int i238 = i64 ^ i168 | i64 & i168;
        int i239 = i15 & ~i238 | i238 & i16;
        int i240 = i15 & i238;
        int i241 = i240 & i239 | i239 ^ i240;
        int i242 = i241 & 1;
        int i243 = (i241 | 1) & ~i242;
        int i244 = i243 & i242 | i243 ^ i242;
        int i245 = i244 & 0;
        int i246 = ~i244 & ~0;
        int i247 = i246 & i245 | i245 ^ i246;
        int i248 = i237 & i247 | (~i247 & i237 | ~i237 & i247);
        int i249 = y ^ 1 | y & 1;
        int i250 = i249 & x;
        int i251 = (i249 | x) & ~i250;
        int i252 = i251 & i250 | i251 ^ i250;
        int i253 = i252 & 0;
        int i254 = (i252 | 0xffffffff) & ~(i252 & ~0) & ~0;
        int i255 = i254 & i253 | i253 ^ i254;
        int i256 = i248 & i255;
        int i257 = (i248 | i255) & ~i256;
        int i258 = -(-((i257 & i256 | i257 ^ i256) * 192));
        int i259 = -((i258 | 0xffffffff) & ~(i258 & ~0));
        int i260 = ((i232 | i259) << 1) - (i259 ^ i232);
        fifthArgs[1] = x;
        // The chain from i209 makes i260 = y + 2, and subtracting 1 here leaves y + 1, the row
        // below.
        fifthArgs[2] = (i260 & ~0) + (i260 | 0xffffffff);
        int fifthSample = ((Integer) dispatch(fifthArgs, 1666565718, -1666565716, x)).intValue();
        int i261 = fifthSample * 465;
        int i262 = i208 * -463;
        int i263 = -(~i262 & ~0 | i262 & 0);
        int i264 = (i261 & i263) + (i261 | i263) - 0 - 1;
        int i265 = i208 & ~0;
        int i266 = ~i265;
        int i267 = ~i208;
        int i268 = i265 | i267;
        int i269 = (i265 & 0 | i266 & ~0) & i268;
        int i270 = i155 & (i66 & ~0 | i65 & 0);
        int i271 = i269 & i270;
        int i272 = (i270 | i269) & ~i271;
        int i273 = i272 & i271 | i272 ^ i271;
        int i274 = (i273 | 0xffffffff) & ~(i273 & ~0);
        int i275 = i208 & 0;
        int i276 = i267 & ~0;
        int i277 = i275 ^ i276 | i275 & i276;
        int i278 = i277 & fifthSample;
        int i279 = ~fifthSample;
        int i280 = (i277 | fifthSample) & ~i278 | i278;
        int i281 = i280 & ~0;
        int i282 = (~i280 | i281) & (i281 & 0 | ~i281 & ~0);
        int i283 = i274 & i282 | i274 ^ i282;
        int i284 = i196 & fifthSample | i196 ^ fifthSample;
        int i285 = (i284 | 0xffffffff) & ~(i284 & ~0);
        int i286 = i283 & i285;
        int i287 = (i283 | i285) & ~i286;
        int i288 = -~-(-((i287 & i286 | i287 ^ i286) * 464));
        int i289 = (i264 ^ i288) + ((i288 & i264) << 1);
        int i290 = (i289 & ~0) + (i289 | 0xffffffff);
        int i291 = fifthSample & ~0;
        int i292 = (i291 | i279) & (i291 & 0 | ~i291 & ~0);
        int i293 = ~i292 & x | i292 & i45;
        int i294 = i292 & x;
        int i295 = i294 & i293 | i293 ^ i294;
        int i296 = i268 & i266;
        int i297 = i295 & i296;
        int i298 = (i296 | i295) & ~i297;
        int i299 = (i298 & i297 | i298 ^ i297) * -464;
        int i300 = (i290 & i299) + (i290 | i299);
        int i301 = 0;
        int i302 = i208 & 0;
        int i303 = (i275 | i276) & ~0;
        int i304 = i302 & i303 | i302 ^ i303;
        int i305 = i304 & fifthSample | i304 ^ fifthSample;
        int i306 = i305 & ~0;
        int i307 = (~i305 | i306) & (~(i306 & ~0) & (i306 | 0xffffffff));
        int i308 = fifthSample & i45 | x & i279;
        int i309 = fifthSample & x;
        int i310 = i309 & i308 | i308 ^ i309;
        int i311 = i310 & ~0;
        int i312 = (i310 | 0xffffffff) & (~i311 & ~0 | i311 & 0);
        int i313 = i307 ^ i312;
        int i314 = i312 & i307;
        int i315 = -(-((i314 & i313 | i313 ^ i314) * 464));
        int i316 = ~i315 & i300 | ~i300 & i315;
        int i317 = (i315 & i300) << 1;
        // i318 reduces to i208 + fifthSample, which completes up + left + right + down - 4 ×
        // centre. For neighbours 10, 20, 30 and 40 with centre 25 this is 100 - 100 = 0, while a
        // centre of 50 gives -100; sharp local change therefore yields large magnitudes of either
        // sign.
        int i318 = (i316 ^ i317) + ((i317 & i316) << 1);
        int i319 = parityShadow;
        int i320 = (i319 & 0x27) + (i319 | 0x27);
        parityState = i320 % 128;
        // parityState becomes parityShadow + 39 modulo 128. The value is returned only when that
        // sum is odd; otherwise throw null raises a NullPointerException.
        if ((i320 % 2 != 0 ? 1 : i301) != 1) {
            throw null;
        }
        return i318;
    }

    /**
     * The keys sum to 0, so this returns the Laplacian response at (x, y) from
     * sampleFilteredPixel.
     */
    private static int readPixel(Bitmap bitmap, int x, int y) {
        return ((Integer) dispatch(new Object[]{bitmap, x, y}, -2073155909, 2073155909, x)).intValue();
    }

    /**
     * The keys sum to 2, so this returns the masked single-pixel read from dispatch's direct
     * branch, with no neighbour terms.
     */
    private static int readFilteredPixel(Bitmap bitmap, int x, int y) {
        return ((Integer) dispatch(new Object[]{bitmap, x, y}, 1666565718, -1666565716, x)).intValue();
    }

    /**
     * The keys sum to 1, which routes to fillPixelsAndVariance with this instance and the bitmap;
     * the identity hash passed as the third key has no effect on the choice. A bitmap with width
     * or height 2 yields NaN.
     */
    public final double calculateVariance(Bitmap bitmap) {
        return ((Double) dispatch(new Object[]{this, bitmap}, -1837741789, 1837741790, System.identityHashCode(this)))
                .doubleValue();
    }
}
