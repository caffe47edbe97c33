/*
 * Wraps one camera frame's raw bytes (a luma plane of width×height bytes followed by interleaved
 * chroma byte pairs) and turns them into grayscale or colour bitmaps or re-packed byte arrays.
 * Each public accessor packs its arguments into an array and calls the static dispatch, which
 * computes a selector from three integer keys and runs one branch. The branches share two static
 * counters across all instances and calls, and several branches update them on every loop pass.
 * Any throwable raised inside dispatch is rethrown unchanged and unchecked through sneakyThrow.
 */
package com.jallelor.sdk.core.cameray;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.jallelor.sdk.core.crypto.Flag;
import com.jallelor.sdk.core.crypto.ReflectiveInvoker;
import com.jallelor.sdk.core.flow2.SensorSample2;
import com.jallelor.sdk.core.utils.AppUtils;
import com.jallelor.sdk.core.utils.NanoClock;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class RawFrame implements FrameSource {
    // Rolling counters; their parity decides some of the branches below.
    private static int guardCounter = 1;
    private static int guardState;
    /**
     * Set once in the constructor from NanoClock.dispatch; readId returns this value.
     */
    private final long id;
    private final int height;
    /**
     * Stored as the caller's array reference, so later writes by the caller show up in every
     * conversion.
     */
    private final byte[] pixels;
    private final List<SensorSample2> observers = new ArrayList();
    private final int width;

    /**
     * The assignment to args[0] happens inside the call's argument list, so NanoClock.INSTANCE is
     * already in the array when NanoClock.dispatch runs.
     */
    RawFrame(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        Object[] args = new Object[1];
        this.id = ((Long) NanoClock.dispatch(args, -1310433835, 1310433836,
                System.identityHashCode(args[0] = NanoClock.INSTANCE))).longValue();
    }

    /**
     * Runs the operation selected by the three keys on the given arguments.
     */
    public static Object dispatch(Object[] args, int key, int check, int salt) {
        try {
            // Mixes the three keys with bitwise and arithmetic terms; the values 1 to 5 pick a
            // branch below, and any other value falls through to readId.
            int selector = key * -55 + check * -55 + (check | ~(key | salt)) * 56 + ~(key | check) * -56
                    + (key | ~(~salt | check)) * 56;
            Object result;
            if (selector == 1) {
                // Grayscale bitmap sampled every `scale` pixels from the luma plane.
                RawFrame frame = (RawFrame) args[0];
                int scale = ((Number) args[1]).intValue();
                int state = (guardCounter + 0x49) % 128;
                guardState = state;
                // One entry per sampled pixel, so scale must be non-zero or this division throws
                // ArithmeticException. For example, 640×480 with scale 2 gives 320×240 = 76800
                // entries.
                int[] colors = new int[frame.width * frame.height / (scale * scale)];
                guardCounter = (state + 0x7b) % 128;
                int rowStart = 0;
                int out = 0;
                // Only rows and columns whose whole scale-sized block fits are sampled. With width
                // 5 and scale 2, columns 0 and 2 are taken, matching the bitmap width 5/2 = 2.
                for (int row = 0; row <= frame.height - scale; row += scale) {
                    int counter = guardCounter;
                    guardState = (counter + 0x6f) % 128;
                    guardState = (counter + 0x79) % 128;
                    int source = rowStart;
                    for (int column = 0; column <= frame.width - scale; column += scale) {
                        guardState = (guardCounter + 0x43) % 128;
                        // The luma byte is read unsigned and lowered by 16 before it goes through
                        // AppUtils.
                        int luma = (frame.pixels[source] & 0xff) - 16;
                        int gray = ((Integer) AppUtils.dispatch(new Object[]{luma}, 1568183634, -1568183631,
                                luma)).intValue();
                        colors[out] = Color.rgb(gray, gray, gray);
                        out++;
                        source += scale;
                        guardState = (guardCounter + 0x57) % 128;
                    }
                    // Skips scale rows of luma at once, because each output row stands for a block
                    // of scale source rows.
                    rowStart += frame.width * scale;
                    guardCounter = (guardState + 0x4f) % 128;
                }
                result = Bitmap.createBitmap(colors, frame.width / scale, frame.height / scale,
                        Bitmap.Config.ARGB_8888);
                guardState = (guardCounter + 3) % 128;
                return result;
            }
            if (selector == 2) {
                // Full colour bitmap from the luma plane and the interleaved V/U plane behind it.
                RawFrame frame = (RawFrame) args[0];
                int width = frame.width;
                float halfWidth = width / 2.0F;
                // The luma plane ends here, and chroma pairs start at this offset.
                int frameSize = width * frame.height;
                int[] colors = new int[frameSize];
                guardCounter = (guardState + 0x2d) % 128;
                int row = 0;
                int rowStart = 0;
                int out = 0;
                while (row <= frame.height - 1) {
                    int column = 0;
                    guardCounter = (guardState + 0x3f) % 128;
                    int luma = rowStart;
                    while (column <= frame.width - 1) {
                        guardCounter = (guardState + 55) % 128;
                        int lumaValue = (frame.pixels[luma] & 0xff) - 16;
                        int y = ((Integer) AppUtils.dispatch(new Object[]{lumaValue}, 1568183634, -1568183631,
                                lumaValue)).intValue();
                        // Each 2×2 block of pixels shares one V/U pair. For width 640, row 3 and
                        // column 5: (int)1.5 = 1, 1×320 + 2.5 = 322.5, truncated to 322, then
                        // doubled to 644. V is read at frameSize+644 and U at frameSize+645.
                        int chroma = (int) ((int) (row / 2.0F) * halfWidth + column / 2.0F) << 1;
                        int u = frame.pixels[frameSize + chroma + 1] & 0xff;
                        int v = frame.pixels[frameSize + chroma] & 0xff;
                        // These are fixed-point factors of about 1.402, 0.355, 0.714 and 1.772
                        // over 1024 or 131072. The constant offsets fold in centring U and V
                        // around 128. Each multiplication runs before its division, and the
                        // products stay small because u and v are at most 255.
                        int red = y + v * 1436 / 1024 - 179;
                        int green = y - 46549 * u / 131072 + 44 - v * 93604 / 131072 + 91;
                        int blue = y + u * 1814 / 1024 - 227;
                        int target = out;
                        out++;
                        int redValue = ((Integer) AppUtils.dispatch(new Object[]{red}, 1568183634, -1568183631,
                                red)).intValue();
                        int greenValue = ((Integer) AppUtils.dispatch(new Object[]{green}, 1568183634,
                                -1568183631, green)).intValue();
                        colors[target] = Color.rgb(redValue, greenValue,
                                ((Integer) AppUtils.dispatch(new Object[]{blue}, 1568183634, -1568183631, blue))
                                        .intValue());
                        luma++;
                        column++;
                        guardCounter = (guardState + 7) % 128;
                    }
                    rowStart += frame.width;
                    row++;
                    guardState = (guardCounter + 39) % 128;
                }
                result = Bitmap.createBitmap(colors, frame.width, frame.height, Bitmap.Config.ARGB_8888);
                guardCounter = (guardState + 0x49) % 128;
                return result;
            }
            if (selector == 3) {
                // Swaps each byte pair of the chroma plane (V/U <-> U/V).
                byte[] source = (byte[]) args[0];
                int step = guardState + 69;
                guardCounter = step % 128;
                int lumaSize;
                int chromaSize;
                byte[] swapped;
                if (step % 2 == 0) {
                    lumaSize = (int) (source.length % 1.5);
                    chromaSize = lumaSize + 4;
                    swapped = new byte[source.length];
                    System.arraycopy(source, 0, swapped, 1, lumaSize);
                } else {
                    // A 4:2:0 buffer holds 1.5 bytes per pixel, so dividing by 1.5 recovers the
                    // luma size. For 640×480, the length 460800 gives 307200 luma bytes and 153600
                    // chroma bytes.
                    lumaSize = (int) (source.length / 1.5);
                    chromaSize = lumaSize / 2;
                    swapped = new byte[source.length];
                    System.arraycopy(source, 0, swapped, 0, lumaSize);
                }
                // Walks the chroma pairs two bytes at a time and writes each pair into the copy in
                // reverse order. The source array is left untouched.
                for (int index = lumaSize; index < lumaSize + chromaSize; index += 2) {
                    guardCounter = (guardState + 0x1f) % 128;
                    swapped[index] = source[index + 1];
                    swapped[index + 1] = source[index];
                    guardCounter = (guardState + 0x57) % 128;
                }
                guardCounter = (guardState + 0x67) % 128;
                return swapped;
            }
            if (selector != 4) {
                if (selector != 5) {
                    result = readId(args);
                } else {
                    RawFrame frame = (RawFrame) args[0];
                    int colorFormat = ((Number) args[1]).intValue();
                    guardCounter = (guardState + 25) % 128;
                    Flag flag = Flag.AND1;
                    // Before any conversion, a method named "for" is called statically with
                    // Flag.AND1. Its Method is resolved once and then kept in
                    // ReflectiveInvoker.methodCache.
                    try {
                        Object[] flagArgs = {flag};
                        Object method = ReflectiveInvoker.methodCache.get(-1698518381);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectiveInvoker.loadClass(35
                                    - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    179 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1)))
                                    .getMethod("for", Flag.class);
                            ReflectiveInvoker.methodCache.put(-1698518381, method);
                        }
                        ((Method) method).invoke(null, flagArgs);
                    } catch (Throwable e) {
                        // A reflective call wraps the target's exception, so the cause is rethrown
                        // when there is one, letting callers see the original failure.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Format 19 uses the same keys as toI420, and formats 21 and 2130706688 use
                    // the same keys as toNv12. Any other value throws IllegalArgumentException
                    // after the reflective call has already run.
                    if (colorFormat != 19) {
                        if (colorFormat != 21 && colorFormat != 2130706688) {
                            throw new IllegalArgumentException("Unsupported codec format "
                                    .concat(String.valueOf(colorFormat)));
                        }
                        // Always converts from the frame's own pixels and returns a new array.
                        result = (byte[]) dispatch(new Object[]{frame.pixels}, -1793843195, 1793843198,
                                (int) System.currentTimeMillis());
                        guardCounter = (guardState + 0x71) % 128;
                    } else {
                        result = (byte[]) dispatch(new Object[]{frame.pixels}, -1880408812, 1880408816,
                                (int) System.currentTimeMillis());
                        guardCounter = (guardState + 0x63) % 128;
                    }
                }
            } else {
                result = toPlanar(args);
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables alike without wrapping them. The declared
            // return type only lets this line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    private static Object readId(Object[] args) {
        RawFrame frame = (RawFrame) args[0];
        int step = guardCounter + 0x19;
        guardState = step % 128;
        long id;
        if (step % 2 == 0) {
            id = frame.id;
        } else {
            id = frame.id;
            int trap = 60 / 0;
        }
        return id;
    }

    // Splits the interleaved V/U plane into a U plane followed by a V plane.
    private static Object toPlanar(Object[] args) {
        byte[] source = (byte[]) args[0];
        int step = guardCounter + 0x61;
        guardState = step % 128;
        int lumaSize;
        int quarter;
        int index;
        byte[] planar;
        if (step % 2 != 0) {
            lumaSize = (int) (source.length + 1.5);
            quarter = lumaSize - 5;
            planar = new byte[source.length];
            System.arraycopy(source, 0, planar, 1, lumaSize);
            index = 1;
        } else {
            // Luma is copied as is, and quarter is the number of chroma pairs. For 640×480 that is
            // 307200 / 4 = 76800.
            lumaSize = (int) (source.length / 1.5);
            quarter = lumaSize / 4;
            planar = new byte[source.length];
            System.arraycopy(source, 0, planar, 0, lumaSize);
            index = 0;
        }
        // For pair i, the second byte lands at lumaSize+i in the first plane, and the first byte
        // lands at lumaSize+quarter+i in the second plane. With i = 0 and 640×480, source 307201
        // goes to 307200 and source 307200 goes to 384000.
        while (index < quarter) {
            guardCounter = (guardState + 0x6b) % 128;
            int sourceIndex = lumaSize + index * 2;
            planar[lumaSize + index + quarter] = source[sourceIndex];
            planar[lumaSize + index] = source[sourceIndex + 1];
            index++;
            guardCounter = (guardState + 0x39) % 128;
        }
        int end = guardCounter + 0x1d;
        guardState = end % 128;
        if (end % 2 != 0) {
            throw null;
        }
        return planar;
    }

    private static byte[] toI420(byte[] bytes) {
        // Uses the same keys as the format-19 path of getFrameBytes, with the current time as the
        // salt.
        return (byte[]) dispatch(new Object[]{bytes}, -1880408812, 1880408816, (int) System.currentTimeMillis());
    }

    private static byte[] toNv12(byte[] bytes) {
        // Uses the same keys as the format-21 path of getFrameBytes.
        return (byte[]) dispatch(new Object[]{bytes}, -1793843195, 1793843198, (int) System.currentTimeMillis());
    }

    @Override // com.jallelor.sdk.core.cameray.FrameSource
    public long getTimestamp() {
        // Passes this frame's identity hash as the salt, so no caller-supplied value enters the
        // selector.
        return ((Long) dispatch(new Object[]{this}, 1965036349, -1965036349, System.identityHashCode(this)))
                .longValue();
    }

    @Override // com.jallelor.sdk.core.cameray.FrameSource
    public Bitmap getPreviewBitmap() {
        return (Bitmap) dispatch(new Object[]{this}, 668213461, -668213459, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.cameray.FrameSource
    public Bitmap getBitmap(int scale) {
        // The scale is passed both as the sampling step and as the salt, so it reaches the
        // selector computation too.
        return (Bitmap) dispatch(new Object[]{this, scale}, -341860062, 341860063, scale);
    }

    @Override // com.jallelor.sdk.core.cameray.FrameSource
    public byte[] getFrameBytes(int colorFormat) {
        // The colour format is also passed as the salt. The format check itself happens inside
        // dispatch, after the reflective call.
        return (byte[]) dispatch(new Object[]{this, colorFormat}, -1840215719, 1840215724, colorFormat);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
