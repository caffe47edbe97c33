/*
 * Describes a camera by its CameraConfig format, CameraApi, integer id and name.
 */
package com.jallelor.sdk.core.cameray;

public interface Camera2 {
	CameraConfig getFormat();

	CameraApi getSdk();

	int getId();

	String getName();
}
