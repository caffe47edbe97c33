package com.jallelor.sdk.core.flow2

import android.graphics.Rect
import com.jallelor.sdk.core.events.DebugOverlayRects
import kotlinx.coroutines.CoroutineScope

/**
 * DebugOverlayRects takes the rectangles by position, so keep the face, crop, mask, frame order to
 * avoid swapping their meanings.
 */
internal class RectJob(
    private val source: CharEngine,
    private val faceBounds: Rect?,
    private val cropBounds: Rect?,
    private val maskBounds: Rect?,
    private val frameBounds: Rect?
) {
    // Publishes the four captured rectangles as one event on the presenter's shared flow.
    suspend operator fun invoke(scope: CoroutineScope) =
        source.frameFlow.emit(DebugOverlayRects(faceBounds, cropBounds, maskBounds, frameBounds))
}
