/*
 * Camera-side callbacks: they are told of a CameraApi change and the available preview sizes, and
 * they supply a scale and settings. processPreview is a Kotlin suspending call that takes a
 * Continuation and returns Object.
 */
package com.jallelor.sdk.core.session5;

import android.util.Size;

import com.jallelor.sdk.core.cameray.CameraApi;
import com.jallelor.sdk.core.utils.Point3D;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CameraCallbacks {
    void onCameraChanged(CameraApi cameraApi);

    Object processPreview(Point3D point3D, Continuation<? super Unit> continuation);

    float getScale();

    Point3D getSettings();

    void setPreviewSizes(List<Size> list);
}
