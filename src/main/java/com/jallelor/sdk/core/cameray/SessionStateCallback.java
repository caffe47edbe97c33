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
		IPLog.d(Camera2Controller.access$7100(), "CAMERA: onConfigureFailed");
		controller.listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "onConfigureFailed"));
	}

	@Override
	public final void onConfigured(CameraCaptureSession session) {
		// Holds the controller's lock while the session is stored and used; when access$6300 gives
		// null, the session is left unused.
		synchronized(Camera2Controller.access$7300(controller)) {
			if (Camera2Controller.access$6300(controller) == null)
				return;
			Camera2Controller.access$5500(controller, session);
			try {
				Camera2Controller.access$4800(controller);
			} catch (CameraAccessException e) {
				// Only printed; the listener hears nothing, unlike in onConfigureFailed.
				e.printStackTrace();
			}
		}
	}
}
