/*
 * Applies each emitted size, including null, to the controller and then to face guidance.
 */
package com.jallelor.sdk.core.flow2

import android.util.Size
import kotlinx.coroutines.flow.FlowCollector

internal class SizeCollector(private val controller: CharEngine) : FlowCollector<Size?> {

    override suspend fun emit(value: Size?) {
        controller.updateSize(value)
        // Called after updateSize, so fitArea is read once the new size is stored; skipped when
        // faceGuidanceController is null.
        controller.faceGuidanceController?.setScreenSize(controller.fitArea())
    }
}
