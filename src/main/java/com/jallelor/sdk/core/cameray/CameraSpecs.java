package com.jallelor.sdk.core.cameray;

import java.util.List;

public final class CameraSpecs {
	private final CameraApi cameraSdk;
	private final List<Camera2> cameras;
	CameraSpecs(CameraApi cameraSdk, List<Camera2> cameras) {
        this.cameraSdk = cameraSdk;
        this.cameras = cameras;
	}

	// The operation is chosen by the sum of the two keys; the last argument is not used.
	public static Object dispatch(Object[] args, int key1, int key2, int salt) {
		CameraSpecs specs = (CameraSpecs) args[0];
		// 1 selects the camera for the given configs; the other sum in use, 3, gives the default.
		if (key1 + key2 == 1) {
			return specs.selectCamera((CameraConfig[]) args[1]);
		}
		return specs.getDefaultCamera();
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();
		final List<Camera2> cameras = this.cameras;
		int length = cameras.size();
		for(int i = 0; i < length; i++) {
			Camera2 camera = cameras.get(i);
			if (str.length() > 0)
				str.append(", ");
			str.append(camera.toString());
		}
		return "CameraSpecs{cameraSDK=" + this.cameraSdk + ", " + "cameras=" + "[" + str + "]" + '}';
	}

	// Tries the configs in the given order and returns the first camera whose format matches one of them.
	public final Camera2 selectCamera(CameraConfig... configs) {
		Camera2 camera;
        for(CameraConfig cameraConfig : configs) {
			for(Camera2 camera2 : cameras) {
				// The == check needs the same CameraConfig instance, not merely an equal one.
				if (camera2.getFormat() == cameraConfig) {
					camera = camera2;
					return camera;
				}
			}
		}
		// Also reached when configs is empty.
		return null;
	}

	private boolean isEmpty() {
        return cameras.isEmpty();
	}

	/**
	 * The first listed camera, or null when the list is empty.
	 */
	final Camera2 getDefaultCamera() {
        if (!isEmpty()) {
            return cameras.get(0);
        }
        return null;
	}
}
