/*
 * Pairs a mutable Point3D state flow with a Toggle as the current UI state.
 */
package com.jallelor.sdk.core.binding2;

import com.jallelor.sdk.core.timing.Toggle;
import com.jallelor.sdk.core.utils.Point3D;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface UiStateHolder {
    MutableStateFlow<Point3D> getCurrentState();

    Toggle getCurrentFlow();
}
