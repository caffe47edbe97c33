/*
 * Session-level state accessors: a Toggle, a MarkTimer, a Ratio policy and two
 * MutableStateFlow<Point3D> getters, getSessionStateFlow and getSessionStatus.
 */
package com.jallelor.sdk.core.binding2;

import com.jallelor.sdk.core.timing.MarkTimer;
import com.jallelor.sdk.core.timing.Ratio;
import com.jallelor.sdk.core.timing.Toggle;
import com.jallelor.sdk.core.utils.Point3D;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface SessionState {
    Toggle getSessionFlow();

    MutableStateFlow<Point3D> getSessionStateFlow();

    MarkTimer getTimer();

    Ratio getPolicy();

    MutableStateFlow<Point3D> getSessionStatus();
}
