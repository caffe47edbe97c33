package com.jallelor.sdk.core.cipher;

public class MaskXor {
    // XORs value into every byte whose index has its bit set in mask
    public static void applyMaskXor(byte[] data, byte value, long mask) {
        for (int i = 0; i < data.length; i++) {
            if (((1L << i) & mask) != 0) {
                data[i] = (byte) (value ^ data[i]);
            }
        }
    }
}
