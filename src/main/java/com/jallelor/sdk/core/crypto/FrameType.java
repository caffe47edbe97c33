package com.jallelor.sdk.core.crypto;

/**
 * What a sent video frame is for: the authentication stream, or a supplementary last frame.
 */
public enum FrameType {
    AUTHENTICATION,
    SUPPLEMENTARY
}
