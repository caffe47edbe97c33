/*
 * Checked exception that carries another exception as its cause; ImageProcessor.extractFeatures
 * declares it.
 */
package com.jallelor.sdk.core.analysis;

public final class ImageProcessingException extends Exception {
    public ImageProcessingException(Exception exc) {
        super(exc);
    }
}
