/*
 * Runs a Feistel transform over two 32-bit halves using four 256-entry substitution tables, and
 * the inverse flag picks the key order.
 */
package com.jallelor.sdk.core.cipher;

public final class BlockCipher {
    public static void processBlock(int inString, int j, boolean inverse, int turns, int[] keys, int[][] sBoxes, int[] result) {
        // The key schedule is reversed for the duration of the call and restored afterwards
        if (!inverse) {
            reverseKeys(keys);
        }
        int index = 0;
        // Each round XORs a key into one half, feeds that half through the tables into the other
        // half, then swaps the halves.
        while (index < turns) {
            int left = inString ^ keys[index];
            inString = j ^ (((sBoxes[0][left >>> 24] + sBoxes[1][(left >> 16) & 255]) ^ sBoxes[2][(left >> 8) & 255]) + sBoxes[3][left & 255]);
            index++;
            j = left;
        }
        // The last two keys whiten the outputs, so keys needs at least max(turns, 2) entries.
        inString ^= keys[keys.length - 2];
        j ^= keys[keys.length - 1];
        if (!inverse) {
            reverseKeys(keys);
        }
        result[0] = j;
        result[1] = inString;
    }

    private static void reverseKeys(int[] keys) {
        for (int i = 0; i < keys.length / 2; i++) {
            int t = keys[i];
            keys[i] = keys[keys.length - i - 1];
            keys[keys.length - i - 1] = t;
        }
    }
}
