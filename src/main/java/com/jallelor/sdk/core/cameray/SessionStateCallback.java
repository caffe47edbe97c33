package com.jallelor.sdk.core.cameray;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.jallelor.sdk.core.logging.IPLog;

final class SessionStateCallback extends CameraCaptureSession.StateCallback {
	private Camera2Controller controller;
	SessionStateCallback(Camera2Controller controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void onConfigureFailed(CameraCaptureSession session) {
		IPLog.logWarning(Camera2Controller.TAG, "CAMERA: onConfigureFailed");
		controller.listener.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "onConfigureFailed"));
	}

	@Override
	public final void onConfigured(CameraCaptureSession session) {
		// Holds the controller's lock while the session is stored and used; when the device is
		// already closed, the session is left unused.
		synchronized(controller.lock) {
			if (controller.cameraDevice == null)
				return;
			controller.captureSession = session;
			try {
				controller.startPreview();
			} catch (CameraAccessException e) {
				// Printed and reported to the listener, as in onConfigureFailed.
				e.printStackTrace();
				controller.listener.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "startPreview failed"));
			}
		}
	}
}
