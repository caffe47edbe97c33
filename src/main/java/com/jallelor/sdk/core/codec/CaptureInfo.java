package com.jallelor.sdk.core.codec;

/**
 * The video format the frames are encoded in.
 */
public enum CaptureInfo {
    H264("video/avc");

    public final String mimeType;

    CaptureInfo(String mimeType) {
        this.mimeType = mimeType;
    }
}
