/*
 * Provides three static helpers: a centred crop region for a frame size and target area, a colour
 * split into normalized channel floats, and a channel-shifted colour. Each helper is routed
 * through dispatch, which picks the operation from the sum of two selector constants. Every path
 * also reassigns the shared static counters key and sequence, so each call leaves state that the
 * next call sees.
 */
package com.jallelor.sdk.core.animation;

import android.graphics.Color;
import android.util.Size;

import com.jallelor.sdk.core.cameray.Orientation;
import com.jallelor.sdk.core.viewport.Viewport;

public final class ImageUtils {
    /**
     * Shared counters rewritten modulo 128 on every dispatch path. Starting at 0 and 1, they stay
     * in 0..127, and their parity picks a branch in both colour paths. Nothing synchronizes them
     * across threads.
     */
    private static int key = 0;
    private static int sequence = 1;

    public static Viewport createCropRegion(Size size, int targetWidth, int targetHeight, Orientation orientation) {
        // The selectors sum to 2, which selects the crop-region case; the result is cast to
        // Viewport.
        return (Viewport) dispatch(new Object[]{size, Integer.valueOf(targetWidth), Integer.valueOf(targetHeight), orientation}, -2112450457, 2112450459, targetWidth);
    }

    public static float[] colorToFloats(int color) {
        // The selectors sum to 0, so this call falls through to the default case.
        return (float[]) dispatch(new Object[]{Integer.valueOf(color)}, 503003539, -503003539, color);
    }

    public static int toInt(int val) {
        // The selectors sum to 1, so this routes to adjustColor and returns its shifted colour as
        // an int.
        return ((Integer) dispatch(new Object[]{Integer.valueOf(val)}, 1864814828, -1864814827, val)).intValue();
    }

    public static Object dispatch(Object[] args, int selectorA, int selectorB, int seed) {
        // The operation is chosen by the sum of the two selectors; the seed does not affect the result.
        switch (selectorA + selectorB) {
            case 1:
                return adjustColor(args);
            case 2:
                Size size = (Size) args[0];
                int maxWidth = ((Number) args[1]).intValue();
                int maxHeight = ((Number) args[2]).intValue();
                Orientation orientation = (Orientation) args[3];
                sequence = (key + 109) % 128;
                int srcWidth;
                int srcHeight;
                // Portrait orientation swaps width and height so the source dimensions line up
                // with the target area.
                if (orientation.isLandscape()) {
                    sequence = (key + 85) % 128;
                    srcWidth = size.getWidth();
                    srcHeight = size.getHeight();
                    sequence = (key + 71) % 128;
                } else {
                    srcWidth = size.getHeight();
                    srcHeight = size.getWidth();
                }
                // Negative targets are taken by their magnitude.
                int targetWidth = Math.abs(maxWidth);
                int targetHeight = Math.abs(maxHeight);
                double cropAspectRatio = (double) srcHeight / srcWidth;
                int cropHeight = (int) (targetWidth * cropAspectRatio);
                int cropWidth;
                // Fits by width first; if that height reaches or exceeds the target height, it
                // fits by height instead. Example: a 1920x1080 landscape source into 1000x500
                // gives ratio 0.5625 and height 562 ≥ 500, so width is (int)(500/0.5625)=888,
                // height 500, and offsets 56 and 0.
                if (targetHeight <= cropHeight) {
                    cropWidth = (int) (targetHeight / cropAspectRatio);
                    key = (sequence + 17) % 128;
                    cropHeight = targetHeight;
                } else {
                    sequence = (key + 75) % 128;
                    key = (sequence + 67) % 128;
                    cropWidth = targetWidth;
                }
                // Centre the crop region inside the target area
                Viewport region = new Viewport(cropWidth, cropHeight, (targetWidth - cropWidth) / 2, (targetHeight - cropHeight) / 2);
                sequence = (key + 27) % 128;
                return region;
            default:
                int color = ((Number) args[0]).intValue();
                int next = key + 117;
                sequence = next % 128;
                if (next % 2 == 0) {
                    float red = Color.red(color) / 255.0F;
                    float green = Color.green(color) / 255.0F;
                    float blue = Color.blue(color) * 255.0F;
                    float[] channels = {red, green};
                    channels[5] = blue;
                    return channels;
                }
                // Each channel in 0..255 divided by 255 lands in 0..1, so 0xFFFF8000 yields {1.0,
                // about 0.502, 0.0}; alpha is not included.
                return new float[]{Color.red(color) / 255.0F, Color.green(color) / 255.0F, Color.blue(color) / 255.0F};
        }
    }

    private static Object adjustColor(Object[] args) {
        int color = ((Number) args[0]).intValue();
        sequence = (key + 93) % 128;
        // Shift every channel by 153, wrapping modulo 255
        int red = (Color.red(color) + 153) % 255;
        int green = (Color.green(color) + 153) % 255;
        int blue = (Color.blue(color) + 153) % 255;
        // Color.rgb sets alpha to 255, so the input's alpha is dropped.
        int rgb = Color.rgb(red, green, blue);
        int next = sequence + 125;
        key = next % 128;
        if (next % 2 != 0) {
            // throws ArithmeticException when the counter is odd
            int trap = 9 / 0;
        }
        return rgb;
    }
}
