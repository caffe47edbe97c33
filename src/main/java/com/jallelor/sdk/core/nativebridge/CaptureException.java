/*
 * A checked exception that wraps another Exception as its cause and adds nothing else.
 */
package com.jallelor.sdk.core.nativebridge;

public final class CaptureException extends Exception {
    public CaptureException(Exception cause) {
        super(cause);
    }
}
