/*
 * Mutable holder for three public int fields, read and written directly.
 */
package com.jallelor.sdk.core.cipher;

public final class IntTripleHolder {
    public int first;
    public int second;
    public int third;
}
