/*
 * Mutable single-int holder whose public field callers read and overwrite directly.
 */
package com.jallelor.sdk.core.cipher;

public final class ByteHolder {
    public int byteValue;
}
