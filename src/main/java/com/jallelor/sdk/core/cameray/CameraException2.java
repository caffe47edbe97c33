package com.jallelor.sdk.core.cameray;

/**
 * A failure inside the camera layer; CameraOpener turns it into the public CameraException.
 */
public class CameraException2 extends Exception {
    private final ErrorCode errorCode;

    public CameraException2(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CameraException2(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public enum ErrorCode {
        CAMERA_ERROR
    }
}
