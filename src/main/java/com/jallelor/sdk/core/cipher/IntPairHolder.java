/*
 * Mutable holder for two public int fields, left and right.
 */
package com.jallelor.sdk.core.cipher;

public final class IntPairHolder {
    public int left;
    public int right;
}
