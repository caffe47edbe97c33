/*
 * Analyzes a Point3D through a Kotlin suspending call that takes a Continuation. release is the
 * only other operation.
 */
package com.jallelor.sdk.core.session5;

import com.jallelor.sdk.core.utils.Point3D;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FrameAnalyzer {
    Object analyze(Point3D point3D, Continuation<? super Unit> continuation);

    void release();
}
