package com.jallelor.sdk.core.capture;

import com.jallelor.sdk.core.cameray.CameraApi;
import com.jallelor.sdk.core.cameray.CameraConfig;

/**
 * The session's camera preferences: a lens facing that replaces the requested ones, a camera API
 * that replaces the one the hardware level picks, and a zoom score. Each may be null (no override).
 */
public final class ScanRecord {
    private final CameraConfig lensFacing;
    private final CameraApi cameraApi;
    private final Double zoom;

    public ScanRecord(CameraConfig lensFacing, CameraApi cameraApi, Double zoom) {
        this.lensFacing = lensFacing;
        this.cameraApi = cameraApi;
        this.zoom = zoom;
    }

    // The operation is chosen by the sum of the two keys; the last argument is not used.
    public static Object dispatch(Object[] args, int key1, int key2, int salt) {
        ScanRecord record = (ScanRecord) args[0];
        switch (key1 + key2) {
            case 3:
                return record.cameraApi != null;
            case 7:
                return record.cameraApi;
            default:
                // 5: the preferred lens facing.
                return record.lensFacing;
        }
    }

    // The zoom score (sum 2, the only route callers use).
    public static Object invoke(Object[] args, int key1, int key2, int salt) {
        return ((ScanRecord) args[0]).zoom;
    }
}
