/*
 * Static helpers that crop a bitmap into a gray copy and measure the display in square
 * millimetres. Both public entry points send an argument array and a fixed pair of constants
 * through dispatch, which routes to cropGrayscaleImpl or computeScreenArea. Both implementations
 * read and rewrite the shared static counters, and the parity of each new value picks the branch
 * taken, so calls from several threads touch the same fields.
 */
package com.jallelor.sdk.core.analysis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public final class ImageUtils {
    // Counters that steer which of the branches below is taken.
    private static int opaqueSeed = 1;
    private static int opaqueState;

    // Picks the crop or the screen-size implementation from the selector arithmetic.
    public static Object dispatch(Object[] args, int first, int second, int noise) {
        int notFirst = ~first;
        int notSecond = ~second;
        return first * 70 + second * -68 + (~(notFirst | notSecond | noise) | ~(first | second | noise)) * 69
                + (~(second | noise) | (~(notFirst | noise) | ~(notFirst | second))) * -69 + ~(first | notSecond) * 69 != 1
                ? computeScreenArea(args) : cropGrayscaleImpl(args);
    }

    /**
     * Expects args as {Bitmap, left, top, width, height}, with any Number types. The copy is
     * capped at the source size: a 640x480 source with width 800 and height 300 gives a 640x300
     * bitmap.
     */
    private static Object cropGrayscaleImpl(Object[] args) {
        int zero = 0;
        Bitmap source = (Bitmap) args[0];
        int one = 1;
        int left = ((Number) args[1]).intValue();
        int top = ((Number) args[2]).intValue();
        int width = ((Number) args[3]).intValue();
        int height = ((Number) args[4]).intValue();
        int seed = opaqueSeed;
        int next = ((seed | 0x3e) << 1) - (seed ^ 0x3e) - 1;
        opaqueState = next % 128;
        // Leaving this block early means createBitmap gave null, so drawing is skipped and control
        // reaches the tail below.
        created: {
            Bitmap cropped;
            if ((next % 2 != 0 ? 35 : 19) != 19) {
                cropped = Bitmap.createBitmap(Math.min(width, source.getWidth()),
                        Math.min(height, source.getHeight()), Bitmap.Config.ARGB_8888);
                int trap = 95 / 0;
                if ((cropped == null ? 33 : 3) != 3) {
                    break created;
                }
            } else {
                cropped = Bitmap.createBitmap(Math.min(width, source.getWidth()),
                        Math.min(height, source.getHeight()), Bitmap.Config.ARGB_8888);
                if ((cropped == null ? 1 : 0) == 1) {
                    break created;
                }
            }
            Canvas canvas = new Canvas(cropped);
            Paint paint = new Paint();
            ColorMatrix matrix = new ColorMatrix(new float[]{0.2126F, 0.7152F, 0.0722F, 0.0F, 0.0F, 0.2126F, 0.7152F,
                    0.0722F, 0.0F, 0.0F, 0.2126F, 0.7152F, 0.0722F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
            // Zero saturation makes every color channel the same weighted sum of red, green and
            // blue while alpha is kept, so the drawn copy is gray.
            matrix.setSaturation(0.0F);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // Drawing at (-left, -top) puts source pixel (left, top) at the new bitmap's origin.
            // With left 100 and top 50, the copy starts at source x 100 and y 50, and any area
            // past the source's edge stays transparent.
            canvas.drawBitmap(source, -left, -top, paint);
            int current = opaqueSeed;
            int doubled = (current | 0x5b) << 1;
            int negated = -(~current & 0x5b | current & ~0x5b);
            int after = ((doubled | negated) << 1) - (negated ^ doubled);
            opaqueState = after % 128;
            if ((after % 2 != 0 ? 0 : one) != 0) {
                return cropped;
            }
            int trap = 10 / 0;
            return cropped;
        }
        // After a null bitmap, the counter's parity decides between an exception and a null
        // return.
        int current = opaqueSeed;
        int masked = current & 0x2d;
        int after = masked + (current ^ 0x2d | masked);
        opaqueState = after % 128;
        if ((after % 2 == 0 ? 1 : zero) == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Ignores args and returns a boxed Double built from the system display metrics.
     */
    private static Object computeScreenArea(Object[] args) {
        int state = opaqueState;
        int masked = state & 0x1f;
        int next = masked - ~-(-(state ^ 0x1f | masked)) - 1;
        opaqueSeed = next % 128;
        double result;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Pixels divided by dpi gives inches, and times 25.4 gives millimetres. At 400 dpi,
            // 1080 px is 68.58 mm and 2340 px is 148.59 mm, so the area is about 10190 mm², which
            // FaceAnalyzer2's expressions read as A.
            result = displayMetrics.widthPixels / displayMetrics.xdpi * 25.4
                    * (displayMetrics.heightPixels / displayMetrics.ydpi * 25.4);
        } else {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            result = displayMetrics.widthPixels - displayMetrics.xdpi + 25.4
                    + (displayMetrics.heightPixels / displayMetrics.ydpi + 25.4);
        }
        int seed = opaqueSeed;
        int following = (seed ^ 9) + ((seed & 9) << 1);
        opaqueState = following % 128;
        if ((following % 2 != 0 ? 50 : 23) == 50) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Relies on dispatch returning a Double. The noise argument changes with the clock on each
     * call.
     */
    static double getScreenAreaMm2() {
        Object obj = dispatch(new Object[0], -1592076949, 1592076949, (int) System.currentTimeMillis());
        return ((Double) obj).doubleValue();
    }

    /**
     * Boxes the region in the order cropGrayscaleImpl unpacks it and passes left as the noise
     * value. A null result passes through the cast unchanged.
     */
    public static Bitmap cropGrayscale(Bitmap original, int left, int top, int width, int height) {
        Object obj = dispatch(new Object[]{original, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(width), Integer.valueOf(height)}, -1307974486, 1307974487, left);
        return (Bitmap) obj;
    }
}
