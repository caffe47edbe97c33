/*
 * swapState takes two Point3D values as a Kotlin suspending call. pause, resume and close control
 * the lifecycle in an order the interface leaves to callers.
 */
package com.jallelor.sdk.core.session5;

import com.jallelor.sdk.core.utils.Point3D;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LifecycleHandler {
    Object swapState(Point3D point3D, Point3D point3D2, Continuation<? super Unit> continuation);

    void pause();

    void resume();

    void close();
}
