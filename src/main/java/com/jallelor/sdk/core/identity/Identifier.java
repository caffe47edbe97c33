/*
 * Produces lowercase hex SHA-256 strings, either of a given string or of the Android secure ID
 * joined with a fixed suffix. getDeviceId and hashString pass fixed key pairs to dispatch, whose
 * arithmetic on those keys picks between hashDeviceId and sha256Hex. hashDeviceId itself calls
 * hashString, so a device-id lookup passes through dispatch twice.
 */
package com.jallelor.sdk.core.identity;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Identifier {

    // Picks the operation from the given keys: 1 hashes the device id, anything else hashes a string.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return i * -1335 + i2 * -667 + (~(i | i3) | ~i2) * -668 + (i | ~(i3 | ~i2)) * 1336 + ((i | i3) | ~i2) * 668 != 1 ? sha256Hex(objArr) : hashDeviceId(objArr);
    }

    private static Object sha256Hex(Object[] objArr) {
        try {
            String str = (String) objArr[0];
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuilder stringBuilder = new StringBuilder();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Masking with 255 turns the signed byte into 0–255, so a byte of -1 becomes "ff"
                // rather than a negative number.
                String toHexString = Integer.toHexString(digest[i] & 255);
                // Pads a single digit, so byte 5 gives "05"; each of the 32 digest bytes then adds
                // exactly two characters, 64 in all.
                while (toHexString.length() < 2) {
                    toHexString = "0".concat(String.valueOf(toHexString));
                }
                stringBuilder.append(toHexString);
            }
            return stringBuilder.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Object hashDeviceId(Object[] objArr) {
        try {
            String string = Settings.Secure.getString(((Context) objArr[0]).getContentResolver(), "android_id");
            return hashString(string + "ExampleCo");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String hashString(String str) throws NoSuchAlgorithmException {
        return (String) dispatch(new Object[]{str}, -285053683, 285053683, (int) System.currentTimeMillis());
    }

    public static String getDeviceId(Context context) {
        return (String) dispatch(new Object[]{context}, 327323507, -327323506, (int) System.currentTimeMillis());
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
