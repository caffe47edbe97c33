/*
 * Builds the AES S-box, inverse S-box, four rotated inverse round tables and round constants once
 * in the static initializer, then uses them to turn a 16-byte key into a decryption key schedule.
 * expandKey reads sbox, te0 to te3 and rcon, so it relies on class initialization having filled
 * them. toBase4Digits shares no state with the rest.
 */
package com.jallelor.sdk.core.cipher;

public final class AesTables {
    private static byte[] sbox = new byte[256];
    static final byte[] invSbox = new byte[256];
    static final int[] te0 = new int[256];
    static final int[] te1 = new int[256];
    static final int[] te2 = new int[256];
    static final int[] te3 = new int[256];
    private static int[] rcon = new int[10];

    static {
        // Walks GF(2^8): p is multiplied by 3 and q divided by 3 each step, so q stays the inverse of p
        byte p = 1;
        byte q = 1;
        int index;
        do {
            p = (byte) ((p ^ (p << 1)) ^ ((p & 128) != 0 ? 27 : 0));
            q = (byte) (q ^ (q << 1));
            byte q2 = (byte) (q ^ (q << 2));
            byte q4 = (byte) (q2 ^ (q2 << 4));
            q = (byte) (q4 ^ ((q4 & 128) != 0 ? 9 : 0));
            index = p & 255;
            int inverse = q & 255;
            sbox[index] = (byte) (q ^ 99 ^ ((inverse << 1) | (inverse >> 7)) ^ ((inverse << 2) | (inverse >> 6))
                    ^ ((inverse << 3) | (inverse >> 5)) ^ ((inverse << 4) | (inverse >> 4)));
        } while (index != 1);
        // Zero has no multiplicative inverse, and the walk over powers of 3 visits only the 255
        // non-zero values before p returns to 1, so entry 0 is set on its own.
        sbox[0] = 99;
        // Inverse S-box and the inverse round tables (InvMixColumns combined with InvSubBytes)
        for (int x = 0; x < 256; x++) {
            int substituted = sbox[x] & 255;
            invSbox[substituted] = (byte) x;
            // x2, x4 and x8 are x times 2, 4 and 8 in GF(2^8); XOR with 283 reduces a result that
            // spilled into bit 8.
            int x2 = x << 1;
            if (x2 >= 256) {
                x2 ^= 283;
            }
            int x4 = x2 << 1;
            if (x4 >= 256) {
                x4 ^= 283;
            }
            int x8 = x4 << 1;
            if (x8 >= 256) {
                x8 ^= 283;
            }
            int x9 = x8 ^ x;
            // x9 is 9x, x2^x4^x8 is 14x, x9^x4 is 13x and x9^x2 is 11x, so the word is the
            // InvMixColumns column for byte x; storing it under sbox[x] means te0[y] applies the
            // inverse S-box first.
            int word = ((x2 ^ x4 ^ x8) << 24) | (x9 << 16) | ((x9 ^ x4) << 8) | (x9 ^ x2);
            te0[substituted] = word;
            // te1, te2 and te3 are te0 rotated right by 8, 16 and 24 bits, one per row position of
            // the input byte.
            te1[substituted] = (word << 24) | (word >>> 8);
            te2[substituted] = (word << 16) | (word >>> 16);
            te3[substituted] = (word << 8) | (word >>> 24);
        }
        // Each entry doubles the previous one in GF(2^8), kept in the top byte, so after 128 comes
        // 256 ^ 283 = 27.
        rcon[0] = 16777216;
        int value = 1;
        for (int i = 1; i < 10; i++) {
            value <<= 1;
            if (value >= 256) {
                value ^= 283;
            }
            rcon[i] = value << 24;
        }
    }

    /**
     * Splits each of the four bytes, lowest first, into four 2-bit digits, lowest bits first; a
     * low byte of 27 (binary 00011011) gives {3, 2, 1, 0}.
     */
    public static byte[][] toBase4Digits(int value) {
        byte[][] digits = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int shifted = value >>> (i << 3);
            digits[i] = new byte[]{(byte) (shifted & 3), (byte) ((shifted >> 2) & 3), (byte) ((shifted >> 4) & 3), (byte) ((shifted >> 6) & 3)};
        }
        return digits;
    }

    /**
     * Takes exactly 16 key bytes and returns only the decryption schedule of (rounds + 1) * 4
     * words; rounds must be 1 to 10, since rcon has 10 entries and rounds 0 makes the copy after
     * the reversal loop write past the array.
     */
    static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int wordCount = (rounds + 1) * 4;
        int[] encryptionKeys = new int[wordCount];
        int keyPos = 0;
        for (int i = 0; i < 4; i++) {
            encryptionKeys[i] = (key[keyPos] << 24) | ((key[keyPos + 1] & 255) << 16) | ((key[keyPos + 2] & 255) << 8) | (key[keyPos + 3] & 255);
            keyPos += 4;
        }
        int wordPos = 4;
        int untilSubstitution = 0;
        int rconIndex = 0;
        while (wordPos < wordCount) {
            int temp = encryptionKeys[wordPos - 1];
            // untilSubstitution counts down from 4, so word 4 and every fourth word after it get
            // the transformed value and the next round constant.
            if (untilSubstitution == 0) {
                // RotWord, SubWord and round constant
                temp = ((sbox[temp >>> 24] & 255) | (sbox[(temp >>> 16) & 255] << 24) | ((sbox[(temp >>> 8) & 255] & 255) << 16) | ((sbox[temp & 255] & 255) << 8)) ^ rcon[rconIndex];
                untilSubstitution = 4;
                rconIndex++;
            }
            encryptionKeys[wordPos] = temp ^ encryptionKeys[wordPos - 4];
            wordPos++;
            untilSubstitution--;
        }
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        // Decryption schedule: round keys in reverse order, inner ones passed through InvMixColumns
        int[] decryptionKeys = new int[wordCount];
        int source = rounds * 4;
        decryptionKeys[0] = encryptionKeys[source];
        decryptionKeys[1] = encryptionKeys[source + 1];
        decryptionKeys[2] = encryptionKeys[source + 2];
        decryptionKeys[3] = encryptionKeys[source + 3];
        source -= 4;
        int target = 4;
        for (int round = 1; round < rounds; round++) {
            for (int i = 0; i < 4; i++) {
                int word = encryptionKeys[source + i];
                // te0[sbox[b]] yields the InvMixColumns contribution of b itself because the
                // inverse S-box cancels sbox, so the inner round keys get only InvMixColumns.
                decryptionKeys[target + i] = te0[sbox[word >>> 24] & 255] ^ te1[sbox[(word >>> 16) & 255] & 255]
                        ^ te2[sbox[(word >>> 8) & 255] & 255] ^ te3[sbox[word & 255] & 255];
            }
            target += 4;
            source -= 4;
        }
        // source is 0 here, so the original key words close the schedule untransformed, matching
        // the final round, which has no mixing.
        decryptionKeys[target] = encryptionKeys[source];
        decryptionKeys[target + 1] = encryptionKeys[source + 1];
        decryptionKeys[target + 2] = encryptionKeys[source + 2];
        decryptionKeys[target + 3] = encryptionKeys[source + 3];
        return decryptionKeys;
    }
}
