/*
 * Unchecked exception with an optional message, visible only inside the analysis package.
 */
package com.jallelor.sdk.core.analysis;

final class ImageStateException extends RuntimeException {
    public ImageStateException() {
    }

    public ImageStateException(String msg) {
        super(msg);
    }
}
