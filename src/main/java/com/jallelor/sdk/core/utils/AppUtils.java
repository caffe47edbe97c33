/*
 * Offers small helpers for version lookup, Base64, null checks, clamping, defaults and main-thread
 * posting. Every public method packs its arguments into an Object array and calls dispatch with
 * two keys that pick the implementation. The private helpers read one of the static counters, mix
 * a constant into it, and store the result modulo 128 in the other counter. Calls therefore share
 * and advance this state in whatever order they arrive. Its parity picks which branch runs.
 */
package com.jallelor.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

public final class AppUtils {

    // State counters advanced on every call; their parity selects between equivalent or faulting branches.
    private static int seed;
    /**
     * Bound to the main looper when the class loads, so posted tasks run on the UI thread
     * whichever thread calls runOnMainThread.
     */
    private static final Handler mainHandler;
    private static int cursor;

    static {
        cursor = 1;
        mainHandler = new Handler(Looper.getMainLooper());
        int current = seed;
        int low = current & 0x2f;
        // The XOR plus twice the AND equals seed + 47; seed starts at 0, so class loading sets
        // cursor to 47 and the odd value skips the throw.
        int next = ((current | 0x2f) & ~low) + (low << 1);
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    // Routes a call to its implementation; the selector is derived from the three keys.
    public static Object dispatch(Object[] args, int key, int offset, int salt) {
        int inverted = ~key;
        int mask = ~(inverted | salt) | ~(~offset | inverted);
        // The MBA expression reduces to key + offset, and salt cancels out: for getVersionCode,
        // -1352887308 + 1352887312 = 4 selects readVersionCode, while runOnMainThread's 992939384
        // - 992939384 = 0 falls to default.
        switch (key * -495 + offset * -495 + mask * 992 + (~(key | ~salt | offset) | mask) * -496 + (offset | salt) * 496) {
            case 1:
                return encodeBase64(args);
            case 2:
                return checkNullOrEmpty(args);
            case 3: {
                int value = ((Number) args[0]).intValue();
                int currentIdx = cursor;
                int low = currentIdx & 0x37;
                // m1 is cursor + 55, so the range depends on shared state: with cursor 47, m1 =
                // 102 is even and the value is clamped to 0..255, while an odd m1 gives 1..1178.
                int m1 = ((currentIdx | 0x37) & ~low) - ~(low << 1) - 1;
                seed = m1 % 128;
                boolean isEven = m1 % 2 == 0;
                if (isEven) {
                    return Math.max(0, Math.min(255, value));
                }
                return Math.max(1, Math.min(1178, value));
            }
            case 4:
                return readVersionCode(args);
            case 5:
                return readVersionName(args);
            case 6:
                return clamp(args);
            case 7:
                return selectNonNull(args);
            default:
                return postToMainLooper(args);
        }
    }

    /**
     * Returns primary unless it is null, in which case secondary is returned as is, even if it is
     * also null.
     */
    private static Object selectNonNull(Object[] args) {
        Object primary = args[0];
        Object secondary = args[1];
        int currentIdx = cursor;
        int m9 = ((currentIdx | 0x7b) << 1) - (currentIdx ^ 0x7b);
        seed = m9 % 128;
        if (m9 % 2 != 0) {
            int trap = 43 / 0;
        }
        if (primary == null) {
            int mixed = currentIdx & ~0x31 | ~currentIdx & 0x31;
            int carry = (currentIdx & 0x31) << 1;
            int m10 = ((mixed | carry) << 1) - (mixed ^ carry);
            seed = m10 % 128;
            return secondary;
        }
        int mixed = currentIdx ^ 0x3f;
        int doubled = (currentIdx & 0x3f | mixed) << 1;
        int negated = -mixed;
        int m11 = (doubled ^ negated) + ((negated & doubled) << 1);
        seed = m11 % 128;
        return primary;
    }

    /**
     * Arguments arrive boxed, so any Number subtype is accepted and widened to double.
     */
    private static Object clamp(Object[] args) {
        double value = ((Number) args[0]).doubleValue();
        double min = ((Number) args[1]).doubleValue();
        double max = ((Number) args[2]).doubleValue();
        int currentIdx = cursor;
        int m12 = ((currentIdx | 0x35) << 1) - (~currentIdx & 0x35 | currentIdx & ~0x35);
        seed = m12 % 128;
        // If min exceeds max the outer max wins and min is returned; a NaN in value or max
        // propagates through Math.min.
        double clamped = Math.max(min, Math.min(max, value));
        if (m12 % 2 != 0) {
            int trap = 20 / 0;
        }
        return clamped;
    }

    private static Object postToMainLooper(Object[] args) {
        Runnable task = (Runnable) args[0];
        // Advances cursor from seed + 103; both parity branches post the same task, and null is
        // returned because the caller ignores the result.
        int m2 = seed + 104 - 1;
        cursor = m2 % 128;
        boolean isEven = (m2 % 2) == 0;
        if (!isEven) {
            mainHandler.post(task);
        } else {
            mainHandler.post(task);
            int trap = 81 / 0;
        }
        return null;
    }

    // Returns true when the string is null or empty.
    private static Object checkNullOrEmpty(Object[] args) {
        // Holds the answer for a non-empty string; a null or empty input reaches the final return
        // true instead.
        Boolean notEmptyResult = false;
        String input = (String) args[0];
        int currentIdx = seed;
        // m3 is seed + 21 and decides, before the input is examined, whether the call proceeds.
        int m3 = currentIdx + 22 - 1;
        cursor = m3 % 128;
        boolean isEven = (m3 % 2) == 0;
        if (isEven) {
            throw null;
        }
        if (input != null) {
            int moduloValue = ((currentIdx | 7) << 1) - (~currentIdx & 7 | currentIdx & ~7);
            cursor = moduloValue % 128;
            boolean empty = input.isEmpty();
            if (moduloValue % 2 == 0) {
                int trap = 45 / 0;
            }
            if (!empty) {
                int nextIdx = cursor;
                int mixed = nextIdx & ~0x29 | ~nextIdx & 0x29;
                int carry = (nextIdx & 0x29) << 1;
                int m5 = (mixed ^ carry) + ((carry & mixed) << 1);
                seed = m5 % 128;
                if (m5 % 2 != 0) {
                    int trap = 86 / 0;
                }
                return notEmptyResult;
            }
        }
        // Reached for null input and for empty strings alike, so both report true.
        int lastIdx = seed;
        int mixed = lastIdx ^ 0x6b;
        int carry = (lastIdx & 0x6b) << 1;
        int m4 = (mixed & carry) + (carry | mixed);
        cursor = m4 % 128;
        if (m4 % 2 == 0) {
            throw null;
        }
        return true;
    }

    private static Object encodeBase64(Object[] args) {
        byte[] bArr = (byte[]) args[0];
        int currentIdx = cursor;
        int low = currentIdx & 0x7b;
        int mixed = currentIdx ^ 0x7b | low;
        int m6 = (low ^ mixed) + ((mixed & low) << 1);
        seed = m6 % 128;
        // Flag 2 is Base64.NO_WRAP, so the result is one line with no trailing newline.
        String encoded = Base64.encodeToString(bArr, 2);
        int seedVal = seed;
        int m7 = ((seedVal ^ 0x47 | seedVal & 0x47) << 1) - ~-(~seedVal & 0x47 | seedVal & ~0x47) - 1;
        cursor = m7 % 128;
        if (m7 % 2 == 0) {
            int trap = 59 / 0;
        }
        return encoded;
    }

    private static Object readVersionName(Object[] args) {
        Context context = (Context) args[0];
        int shifted = cursor + 92;
        int m5 = ((shifted | 0xffffffff) << 1) - ~shifted;
        seed = m5 % 128;
        boolean isEven = (m5 % 2) != 0;
        String versionName;
        try {
            // Both ternary arms are identical, so parity only advances the counters and does not
            // change the lookup.
            PackageManager pm = !isEven ? context.getPackageManager() : context.getPackageManager();
            String pkg = context.getPackageName();
            versionName = !isEven ? pm.getPackageInfo(pkg, 0).versionName : pm.getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package name the manager cannot resolve yields an empty string rather than an
            // exception, and the counter update below is skipped.
            return "";
        }
        int seedVal = seed;
        int m6 = (seedVal ^ 89 | seedVal & 89) << 1;
        int m7 = -(~seedVal & 89 | seedVal & ~89);
        int m8 = ((m6 | m7) << 1) - (m7 ^ m6);
        cursor = m8 % 128;
        return versionName;
    }

    private static Object readVersionCode(Object[] args) {
        Context context = (Context) args[0];
        int currentIdx = cursor;
        int mixed = currentIdx ^ 0x61;
        int m13 = ((currentIdx & 0x61 | mixed) << 1) - mixed;
        seed = m13 % 128;
        boolean isEven = (m13 % 2) == 0;
        int versionCode;
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            // Flags 0 and 1 only change what extra component info is loaded; versionCode is read
            // from the same PackageInfo field either way.
            versionCode = (isEven ? pm.getPackageInfo(pkg, 0) : pm.getPackageInfo(pkg, 1)).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup failure returns 0, which callers cannot distinguish from a real version code
            // of 0.
            return 0;
        }
        int seedVal = seed;
        int low = seedVal & 35;
        int combined = seedVal ^ 35 | low;
        int m14 = (low & combined) + (combined | low);
        cursor = m14 % 128;
        return Integer.valueOf(versionCode);
    }

    public static int getVersionCode(Context context) {
        // The current time is passed only as salt, which does not affect the selector sum of 4.
        return (Integer) dispatch(new Object[]{context}, -1352887308, 1352887312, (int) System.currentTimeMillis());
    }

    public static String getVersionName(Context context) {
        return (String) dispatch(new Object[]{context}, -1442795234, 1442795239, (int) System.currentTimeMillis());
    }

    public static String toBase64(byte[] bArr) {
        return (String) dispatch(new Object[]{bArr}, -1755686700, 1755686701, (int) System.currentTimeMillis());
    }

    // Returns true when the string is null or empty.
    public static boolean isNullOrEmpty(String str) {
        // Selector sum 2 routes to checkNullOrEmpty.
        return (Boolean) dispatch(new Object[]{str}, 1872433217, -1872433215, (int) System.currentTimeMillis());
    }

    public static void runOnMainThread(Runnable runnable) {
        dispatch(new Object[]{runnable}, 992939384, -992939384, (int) System.currentTimeMillis());
    }

    public static double clampDouble(double value, double min, double max) {
        // The three doubles are autoboxed into the array; selector sum 6 reaches clamp, which
        // unboxes them through Number.
        return (Double) dispatch(new Object[]{value, min, max}, -1680265347, 1680265353, (int) System.currentTimeMillis());
    }

    public static int clampRange(int value) {
        // The value itself serves as salt, which leaves the selector sum at 3; the clamp range
        // then depends on cursor's parity rather than on any argument.
        return (Integer) dispatch(new Object[]{value}, 1568183634, -1568183631, value);
    }

    public static <T> T orDefault(T obj, T defaultObj) {
        // Selector sum 7 reaches selectNonNull; the cast back to T is unchecked, so a mismatch
        // surfaces at the caller's use site.
        return (T) dispatch(new Object[]{obj, defaultObj}, 1720362700, -1720362693, (int) System.currentTimeMillis());
    }
}
