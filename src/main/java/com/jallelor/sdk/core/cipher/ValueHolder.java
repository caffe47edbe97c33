/*
 * A mutable box for one int, held in a public field.
 */
package com.jallelor.sdk.core.cipher;

public final class ValueHolder {
    public int value;
}
