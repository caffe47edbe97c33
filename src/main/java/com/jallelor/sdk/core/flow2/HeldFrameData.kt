/*
 * Holds a held frame's start time, timestamp, supplementary flag and optional normalised face
 * rectangle, with value-based equality, hashing and text form.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.RectF

class HeldFrameData(
    val startTimeFPS: Long,
    val timestamp: Long,
    val isSupplementary: Boolean,
    val faceRectFNormalised: RectF?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeldFrameData) return false

        // Equal only when all four fields match; the rectangles are compared by value, and two
        // null rectangles count as equal.
        return startTimeFPS == other.startTimeFPS &&
                timestamp == other.timestamp &&
                isSupplementary == other.isSupplementary &&
                faceRectFNormalised == other.faceRectFNormalised
    }

    override fun hashCode(): Int {
        var result = startTimeFPS.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (if (isSupplementary) 1 else 0)
        // A null rectangle hashes to 0 through Kotlin's nullable hashCode, so it agrees with
        // equals.
        result = 31 * result + (faceRectFNormalised.hashCode())
        return result
    }

    override fun toString(): String =
        "HeldFrameData(" +
                "startTimeFPS=$startTimeFPS, " +
                "timestamp=$timestamp, " +
                "isSupplementary=$isSupplementary, " +
                "faceRectFNormalised=$faceRectFNormalised)"
}
