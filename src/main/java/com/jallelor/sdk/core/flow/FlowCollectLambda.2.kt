package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Nothing reaches the sink until frame, size and rotation have each produced a non-null value; an
 * unchanged rotation emits nothing.
 */
internal class CropCollectLambda(private val sink: Dispatcher) {

    // Pairs each frame with the current preview size and rotation and hands the result to the sink
    suspend fun startCollection(scope: CoroutineScope) = combine(
        Dispatcher.dispatcher(sink).filterNotNull(),
        sink.previewSizeFlow().filterNotNull(),
        sink.rotationFlow().distinctUntilChanged().filterNotNull())
    { frame, size, rotation -> Triple(frame, size, rotation) }
        .collect(PreviewEmitter(sink))
}
