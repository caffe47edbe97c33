/*
 * Reverses int arrays in place and scrambles a 32-bit word by looking up each of its bytes in the
 * tables held by CipherTables.instance.
 */
package com.jallelor.sdk.core.cipher;

public final class WordMixer {
    public int first;
    public int second;
    public int third;

    public static void reverseInPlace(int[] values) {
        // Swaps mirrored pairs up to length / 2, so the middle element of an odd-length array
        // stays put.
        for (int i = 0; i < values.length / 2; i++) {
            int temp = values[i];
            values[i] = values[(values.length - i) - 1];
            values[(values.length - i) - 1] = temp;
        }
    }

    public static int mixWord(int word) {
        CipherTables cipherTables = CipherTables.instance;
        return ((cipherTables.mixTables[0][(word >>> 24) & 255] + cipherTables.mixTables[1][(word >>> 16) & 255])
                ^ cipherTables.mixTables[2][(word >>> 8) & 255]) + cipherTables.mixTables[3][word & 255];
    }
}
