/*
 * Passes each completed capture to the controller as a CaptureExifData built from the
 * TotalCaptureResult, while the other capture events keep the base class behaviour.
 */
package com.jallelor.sdk.core.cameray;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class SessionCaptureCallback extends CameraCaptureSession.CaptureCallback {
	private Camera2Controller controller;
	SessionCaptureCallback(Camera2Controller controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
		// Only the result reaches the controller, not the session or request.
		controller.onCaptureResult(new CaptureExifData(result));
	}
}
