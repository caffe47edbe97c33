/*
 * Camera-related state: a mutable StateFlow of Point3D targets plus ValueHolders for the CameraApi
 * and for a list of Size values.
 */
package com.jallelor.sdk.core.binding2;

import android.util.Size;

import com.jallelor.sdk.core.cameray.CameraApi;
import com.jallelor.sdk.core.timing.ValueHolder;
import com.jallelor.sdk.core.utils.Point3D;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface CameraState {
    MutableStateFlow<Point3D> getTargetState();

    ValueHolder<CameraApi> getCameraFlow();

    ValueHolder<List<Size>> getSizesFlow();
}
