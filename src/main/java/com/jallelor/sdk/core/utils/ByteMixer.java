/*
 * Routes byte-array work through one integer-keyed dispatch method. mixBytes uses key 1 and gets a
 * reversed copy, and mixChunks uses key 2 and gets the parts joined in order. mixAll uses key 0,
 * which falls to the default branch; that branch puts the first array ahead of the list and calls
 * dispatch again with key 2.
 */
package com.jallelor.sdk.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverses and concatenates byte arrays.
 */
public final class ByteMixer {

    public static byte[] mixBytes(byte[] templateBytes) {
        // -1733148396 + 1733148397 = 1, so this selects the reversing branch.
        return (byte[]) dispatch(new Object[]{templateBytes}, -1733148396, 1733148397, (int) System.currentTimeMillis());
    }

    private static byte[] mixChunks(byte[]... arrays) {
        // The two ints sum to 2, which selects the joining branch.
        return (byte[]) dispatch(new Object[]{arrays}, -1513159406, 1513159408, (int) System.currentTimeMillis());
    }

    /**
     * Returns a copy of the given bytes in reverse order.
     */
    private static Object permuteBytes(Object[] args) {
        byte[] payload = (byte[]) args[0];
        byte[] permuted = new byte[payload.length];
        int permuteIndex = 0;
        while (permuteIndex < payload.length) {
            // Example: for {1, 2, 3}, index 0 lands at position 2, giving {3, 2, 1}; an empty
            // array yields a new empty array.
            permuted[payload.length - permuteIndex - 1] = payload[permuteIndex];
            permuteIndex++;
        }
        return permuted;
    }

    public static byte[] mixAll(byte[] first, List<byte[]> rest) {
        // The key sums to 0, which no case names, so the default branch handles it.
        return (byte[]) dispatch(new Object[]{first, rest}, -1301918678, 1301918678, (int) System.currentTimeMillis());
    }

    /**
     * Selects the operation by {@code base + offset}: 1 reverses a byte array, 2 concatenates
     * an array of byte arrays, anything else prepends a byte array to a list and concatenates
     * them all. {@code stamp} does not affect the result.
     */
    @SuppressWarnings("unchecked")
    public static Object dispatch(Object[] args, int base, int offset, int stamp) {
        Object result;
        // Only the wrapped int sum decides the branch, not the two values on their own.
        switch (base + offset) {
            case 1:
                result = permuteBytes(args);
                break;
            case 2: {
                byte[][] parts = (byte[][]) args[0];
                int totalLength = 0;
                // The first pass sizes the output exactly so the second can copy without resizing;
                // a null part throws NullPointerException.
                for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                    totalLength += parts[partIndex].length;
                }
                byte[] joined = new byte[totalLength];
                int position = 0;
                for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                    byte[] part = parts[partIndex];
                    int partLength = part.length;
                    System.arraycopy(part, 0, joined, position, partLength);
                    // Example: parts {1, 2} and {3} give a total of 3, copied at offsets 0 and 2,
                    // giving {1, 2, 3}.
                    position += partLength;
                }
                result = joined;
                break;
            }
            default: {
                byte[] bytes = (byte[]) args[0];
                List<byte[]> rest = (List<byte[]>) args[1];
                List<byte[]> combined = new ArrayList<>();
                combined.add(bytes);
                combined.addAll(rest);
                // With an empty list, the result is a fresh copy of the first array alone.
                result = (byte[]) dispatch(new Object[]{combined.toArray(new byte[combined.size()][])},
                        -1513159406, 1513159408, (int) System.currentTimeMillis());
                break;
            }
        }
        return result;
    }
}
