package com.jallelor.sdk.core.cipher;

/**
 * The four 256-entry S-boxes that WordMixer mixes a word through. They are hidden data and are
 * not loaded here, so mixTables stays null.
 */
public final class CipherTables {
    public static final CipherTables instance = new CipherTables();

    public int[][] mixTables;
}
