/*
 * Checked exception that carries another Exception as its cause.
 */
package com.jallelor.sdk.core.device2;

public final class WrappedException extends Exception {
    public WrappedException(Exception exception) {
        super(exception);
    }
}
