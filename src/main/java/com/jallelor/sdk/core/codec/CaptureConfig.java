package com.jallelor.sdk.core.codec;

/**
 * The capture settings of a session config: the video format its frames are encoded in.
 */
public final class CaptureConfig {
    public final CaptureInfo captureInfo;

    public CaptureConfig(CaptureInfo captureInfo) {
        this.captureInfo = captureInfo;
    }

    /**
     * The keys and seed are ignored: every call returns the capture info of objArr[0].
     */
    public static Object dispatch(Object[] objArr, int keyA, int keyB, int seed) {
        return ((CaptureConfig) objArr[0]).captureInfo;
    }
}
