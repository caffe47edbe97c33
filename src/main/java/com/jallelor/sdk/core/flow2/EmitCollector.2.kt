/*
 * Forwards each collected frame to the owner's event sink; if that sink is null, the frame is
 * dropped.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.FrameSource
import kotlinx.coroutines.flow.FlowCollector

internal class FrameEmitCollector(private val owner: CollectionController) : FlowCollector<FrameSource> {
    override suspend fun emit(value: FrameSource) {
        CollectionController.eventSink(owner)?.emitFrame(value)
    }
}
