/*
 * Declares a camera backend's steps: read the hardware level, build CameraSpecs for a CameraApi,
 * then open a CameraSession on one Camera2.
 */
package com.jallelor.sdk.core.cameray;

import android.content.Context;

public interface CameraFactory {
    public CameraHardwareLevel findCameras(Context context) throws CameraException2;

    public CameraSpecs createSession(Context context, CameraApi cameraApi) throws CameraException2;

    public CameraSession openCamera(Context context, Camera2 camera, CameraSession.CameraListener listener, SizeChooser sizeChooser, CameraScoreCalculator captureOptions) throws CameraException2;
}
