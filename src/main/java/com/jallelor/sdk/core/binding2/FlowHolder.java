/*
 * Exposes a single MutableStateFlow of Point3D values.
 */
package com.jallelor.sdk.core.binding2;

import com.jallelor.sdk.core.utils.Point3D;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface FlowHolder {
    MutableStateFlow<Point3D> getFlowStateFlow();
}
