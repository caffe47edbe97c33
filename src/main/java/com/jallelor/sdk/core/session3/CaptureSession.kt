/*
 * Feeds each analyzed Point3D into the state holder's current state and, on release, passes the
 * holder's current flow to Toggle.dispatch.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.session5.FrameAnalyzer
import com.jallelor.sdk.core.binding2.UiStateHolder
import com.jallelor.sdk.core.timing.Toggle
import com.jallelor.sdk.core.utils.Point3D

class CaptureSession(private val source: UiStateHolder) : FrameAnalyzer {

    override suspend fun analyze(presenter: Point3D) {
        source.getCurrentState().emit(presenter)
    }

    override fun release() {
        // The selector arguments pick the operation applied to the current flow.
        val args = arrayOfNulls<Any>(1)
        args[0] = source.getCurrentFlow()
        // The last argument is the identity hash of the same flow object stored in args[0].
        Toggle.dispatch(args, 1090947044, -1090947044, System.identityHashCode(args[0]))
    }
}
