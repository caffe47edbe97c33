package com.jallelor.sdk.core.crypto;

import com.jallelor.sdk.stubs.StageHook;
import java.util.HashMap;
import java.util.Map;

/**
 * Internal helper for invoking methods resolved by reflection through a class loader.
 */
public class ReflectiveInvoker {
    private static byte[] ENCODED = null;
    private static int baseOffset;
    private static int seed;
    private static int seedNext;
    private static Object classLoader;
    private static Object loaderInstance;

    /**
     * Methods of the loaded classes, looked up once by their callers and kept under a fixed key.
     */
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    static void initEncodedData() {
        try {
            int next = seed + 118 - 1;
            seedNext = next % 128;
            int offset;
            if (next % 2 == 0) {
                byte[] bytes = new byte[1104];
                System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1104);
                ENCODED = bytes;
                offset = 33;
            } else {
                byte[] bytes = new byte[1104];
                System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1104);
                ENCODED = bytes;
                offset = 57;
            }

            baseOffset = offset;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static int callIntMethod(int value) {
        try {
            int current = seed;
            // (a | b) << 1 minus a ^ b is a + b; current 5 gives 206 - 98 = 108 = 5 + 0x67.
            int sum = ((current | 0x67) << 1) - (current ^ 0x67);
            // The % 128 keeps a non-negative sum in 0..127; a negative sum leaves a negative
            // remainder.
            seedNext = sum % 128;
            int parity = sum % 2;
            Object target = loaderInstance;
            int sum2 = current + 10 - 1;
            seedNext = sum2 % 128;
            int parity2 = sum2 % 2;
            int sum3 = ((current | 0x39) << 1) - (current ^ 0x39);
            seedNext = sum3 % 128;
            int parity3 = sum3 % 2;
            try {
                Object[] args = {value};
                byte[] table = ENCODED;
                // Passing true runs the class's static initializer on first load, and getMethod
                // only finds public methods with this exact parameter list; a null return fails on
                // the unboxing of the Integer cast.
                return (Integer) Class.forName(decodeString((byte) table[562], (byte) table[284], (short) 646), true, (ClassLoader) classLoader)
                        .getMethod(decodeString((byte) table[9], (byte) table[50], (short) 674), int.class).invoke(target, args);
            } catch (Throwable e) {
                // Unwrapping rethrows the invoked method's own throwable rather than the
                // reflection wrapper; a throwable without a cause is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            // The method declares no checked exceptions, so every throwable goes through rethrow.
            throw rethrow(undeclared);
        }
    }

    public static int callObjectMethod(Object argument) {
        try {
            int current = seed;
            // (a ^ b) + ((a & b) << 1) is also a + b.
            int sum = (current ^ 9) + ((current & 9) << 1);
            int low = sum % 128;
            seedNext = low;
            int parity = sum % 2;
            Object target = loaderInstance;
            int sum2 = low + 44 - 1;
            seed = sum2 % 128;
            int parity2 = sum2 % 2;
            int sum3 = ((low | 0x5f) << 1) - (low ^ 0x5f);
            seed = sum3 % 128;
            int parity3 = sum3 % 2;
            try {
                Object[] args = {argument};
                byte[] table = ENCODED;
                return (Integer) Class.forName(decodeString((byte) table[562], (byte) table[284], (short) 646), true, (ClassLoader) classLoader)
                        .getMethod(decodeString((byte) table[91], (byte) table[13], (short) 1098), Object.class).invoke(target, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Object loadClass(int first, int second, char ch) {
        // No table is loaded here, so the outside hook class is its plain stand-in.
        if (ENCODED == null) {
            return StageHook.class;
        }
        try {
            int sum = seed + 81;
            seedNext = sum % 128;
            if ((sum % 2 == 0 ? 33 : 19) == 33) {
                throw null;
            }
            Object target = loaderInstance;
            Object result;
            try {
                // The slots must line up with the int, int, char parameter order; the values are
                // boxed as Integer, Integer and Character.
                Object[] args = new Object[3];
                args[2] = ch;
                args[1] = second;
                args[0] = first;
                byte[] table = ENCODED;
                result = Class.forName(decodeString((byte) table[562], (byte) table[284], (short) 646), true, (ClassLoader) classLoader)
                        .getMethod(decodeString((byte) table[9], (byte) table[50], (short) 674), int.class, int.class, char.class)
                        .invoke(target, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int current = seed;
            int sum2 = (current ^ 0x21) + ((current & 0x21) << 1);
            seedNext = sum2 % 128;
            if ((sum2 % 2 == 0 ? 78 : 60) != 60) {
                int unused = 62 / 0;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * All members are static, so no instance is made.
     */
    private ReflectiveInvoker() {}

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds length bytes, reading table bytes after the one taken from valueKey, and returns them
     * as a String; seed and seedNext change on every call.
     */
    private static String decodeString(short lengthKey, short valueKey, short offsetKey) {
        int current = seedNext;
        int sum = (current ^ 0x1f) + ((current & 0x1f) << 1);
        seed = sum % 128;
        int parity = sum % 2;
        int negKey = -valueKey;
        int time = (int) System.currentTimeMillis();
        int t1 = negKey * 253 + 30107;
        int t2 = ~negKey;
        int t3 = t2 & ~0x77 | t2 ^ 0xffffff88;
        int t4 = ~t3 & ~0 | t3 & 0;
        int t5 = ~time;
        int t6 = ~(t5 & ~0x77 | 0xffffff88 ^ t5);
        int t7 = t4 & t6 | t4 ^ t6;
        int t8 = negKey ^ 0x77 | negKey & 0x77;
        int t9 = t8 | time;
        int t10 = ~t9 & ~0 | t9 & 0;
        int t11 = -(-((t7 & t10 | t7 ^ t10) * -252));
        int t12 = ((t1 | t11) << 1) - (t1 ^ t11);
        int t13 = t8 * -252;
        int t14 = ~(time & ~0) & (time | 0xffffffff);
        int t15 = negKey | (t14 & ~0x77 | 0xffffff88 ^ t14);
        int t16 = (t15 | 0xffffffff) & ~(t15 & ~0);
        int t17 = time & t8 | t8 ^ time;
        int t18 = ~t17 & ~0 | t17 & 0;
        int input = (t12 & t13) + (t13 | t12) + (t16 & t18 | t16 ^ t18) * 252;
        byte[] table = ENCODED;
        // t19 is offsetKey + 0x1f, and the next line subtracts 27 from it, so the offset is
        // offsetKey + 4; 646 gives 650.
        int t19 = ((offsetKey | 0x1f) << 1) - (offsetKey ^ 0x1f);
        // Starts as the table offset, then holds the last decoded value.
        int acc = (t19 & ~0x1a) + (t19 | 0xffffffe5);
        int t20 = ((lengthKey | 0x5a) << 1) - (lengthKey ^ 0x5a);
        // ((a | b) << 1) - (a ^ b) equals a + b, and 0xffffffa7 is -89, so length is lengthKey +
        // 90 - 89 = lengthKey + 1; a lengthKey of 10 yields 11 bytes, and a result below zero
        // throws NegativeArraySizeException.
        int length = ((t20 | 0xffffffa7) << 1) - (t20 ^ 0xffffffa7);
        byte[] out = new byte[length];
        l1: {
            int pos;
            int src;
            if ((table == null ? 0 : 1) != 0) {
                int first = 0;
                int offset = acc;
                acc = input;
                pos = (first ^ 1) + ((first & 1) << 1);
                // These steps leave src at offset + 1; the loop then moves src forward by one per
                // byte, so reads go on from there.
                offset += 2;
                src = offset - 1;
                // In this branch the first byte comes from the valueKey mix, and later bytes come
                // from the table.
                out[first] = (byte) acc;
                // A length of 1 stops here, before any table byte is read.
                if (pos == length) {
                    break l1;
                }
                byte next = table[src];
                int current2 = seedNext;
                int sum2 = (current2 ^ 9) + ((current2 & 9) << 1);
                seed = sum2 % 128;
                int parity2 = sum2 % 2;
                input = next;
            } else {
                int current2 = seedNext;
                int sum2 = (current2 ^ 0x41) + ((current2 & 0x41) << 1);
                seed = sum2 % 128;
                if ((sum2 % 2 != 0 ? 0 : 1) != 1) {
                    int unused = 34 / 0;
                }
                pos = 0;
                src = acc;
            }
            while (true) {
                int t21 = -input;
                int now = (int) System.currentTimeMillis();
                int t22 = ~t21;
                int t23 = t22 & acc | t22 ^ acc;
                int t24 = t21 * -1975 + acc * 989 - ~-(-(((t23 | 0xffffffff) & ~(t23 & ~0) | now) * 988)) - 1;
                int t25 = acc & 0 | ~acc & ~0 | t21;
                int t26 = ~(now & ~0) & (now | 0xffffffff) | t21;
                int t27 = -(-(((t25 | 0xffffffff) & ~(t25 & ~0) | (t26 | 0xffffffff) & ~(t26 & ~0)) * -1976));
                int t28 = ((t24 | t27) << 1) - (t24 ^ t27);
                int t29 = (t21 | 0xffffffff) & ~(t21 & ~0);
                int t30 = t29 & acc | t29 ^ acc;
                int t31 = (t30 | 0xffffffff) & ~(t30 & ~0);
                int t32 = ~(acc & ~0) & (acc | 0xffffffff) | now;
                int t33 = ~t32 & ~0 | t32 & 0;
                int t34 = acc | ~now;
                int t35 = -(-((~t34 & ~0 | t34 & 0 | (t31 & t33 | t31 ^ t33)) * 988));
                int t36 = (t28 ^ t35) + ((t35 & t28) << 1);
                int now2 = (int) System.currentTimeMillis();
                int t37 = -150 - ~-(-(t36 * -97)) - 1;
                int t38 = ~(t36 & ~0) & (t36 | 0xffffffff);
                int t39 = now2 & 0 | ~now2 & ~0;
                int t40 = t38 & t39 | t38 ^ t39;
                int t41 = (t40 | 0xffffffff) & ~(t40 & ~0);
                int t42 = t36 & 0 | ~t36 & ~0;
                int t43 = ~(t42 | 0xfffffffd);
                int t44 = (t41 & t43 | t41 ^ t43) * 98;
                int t45 = (t37 & t44) + (t37 | t44);
                int t46 = ~(2 | t39);
                int t47 = t46 & t42 | t42 ^ t46;
                int t48 = now2 ^ 0xfffffffd | now2 & ~2;
                int t49 = (t48 | 0xffffffff) & ~(t48 & ~0);
                int t50 = -(-((t47 & t49 | t47 ^ t49) * -49));
                int t51 = ((t45 | t50) << 1) - (t50 ^ t45);
                int t52 = now2 | t42;
                int t53 = (t52 | 0xffffffff) & ~(t52 & ~0);
                int t54 = t36 | 0xfffffffd;
                int t55 = ~t54 & ~0 | t54 & 0;
                int t56 = -(-((t53 & t55 | t53 ^ t55) * 49));
                acc = ((t51 | t56) << 1) - (t56 ^ t51);
                int step = seed + 37;
                seedNext = step % 128;
                int stepParity = step % 2;
                int nextPos = (pos ^ 1) + ((pos & 1) << 1);
                src += 2;
                src--;
                out[pos] = (byte) acc;
                // Stopping at nextPos == length writes exactly length bytes and skips the table
                // read that would follow the last byte.
                if (nextPos == length) {
                    break;
                }
                byte next = table[src];
                int current2 = seedNext;
                int sum2 = (current2 ^ 9) + ((current2 & 9) << 1);
                seed = sum2 % 128;
                int parity2 = sum2 % 2;
                pos = nextPos;
                input = next;
            }
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the char (b
        // & 0xff), so every char is in 0..255.
        String result = new String(out, 0);
        int current3 = seed;
        int sum3 = (current3 ^ 0x49) + ((current3 & 0x49) << 1);
        seedNext = sum3 % 128;
        if ((sum3 % 2 == 0 ? 85 : 91) != 85) {
            return result;
        }
        int unused = 5 / 0;
        return result;
    }
}
