package com.jallelor.sdk.core.events

import android.graphics.Rect

/**
 * Rectangles drawn by the debug overlay.
 *
 * @property faceStartRect an optional rectangle representing the starting position of the face
 * @property faceTargetRect an optional rectangle representing the target position of the face
 * @property faceRect an optional rectangle representing the actual position of the face
 * @property screenCropRect an optional rectangle representing the screen crop region
 */
data class DebugOverlayRects(
    val faceStartRect: Rect?,
    val faceTargetRect: Rect?,
    val faceRect: Rect?,
    val screenCropRect: Rect?
) {

    /**
     * Replaces the generated data-class toString; a null rectangle is concatenated as the text
     * "null", so the output always lists all four fields.
     */
    override fun toString(): String =
        "LADebugOverlayRects(faceStartRect=" + faceStartRect +
            ", faceTargetRect=" + faceTargetRect +
            ", faceRect=" + faceRect +
            ", screenCropRect=" + screenCropRect + ')'

}
