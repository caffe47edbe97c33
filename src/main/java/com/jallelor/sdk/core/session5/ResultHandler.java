/*
 * Handles a Point3D result through a Kotlin suspending call and reports a float threshold.
 */
package com.jallelor.sdk.core.session5;

import com.jallelor.sdk.core.utils.Point3D;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ResultHandler {
    Object handleResult(Point3D point3D, Continuation<? super Unit> continuation);

    float getThreshold();
}
