/*
 * A mutable box for one int, exposed as a public field.
 */
package com.jallelor.sdk.core.cipher;

public final class IntHolder {
    public int value;
}
