package com.jallelor.sdk.core.cipher;

public final class SeedExpander {
    // Packs the two ints into one 64-bit seed and derives three further state words from it
    static long[] expandSeed(int high, int low) {
        long[] seeds = new long[4];
        seeds[0] = (low & 4294967295L) | ((high & 4294967295L) << 32);
        for (int i = 1; i < 4; i++) {
            long previous = seeds[i - 1];
            seeds[i] = ((previous ^ (previous >> 30)) * 1812433253L) + i;
        }
        return seeds;
    }
}
