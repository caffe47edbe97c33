/*
 * Models overlay state as a sealed hierarchy, with a detection result that carries a frame source,
 * a mirroring flag, an orientation and optional bounds, and compares by value over all four.
 */
package com.jallelor.sdk.core.events

import android.graphics.RectF
import com.jallelor.sdk.core.cameray.FrameSource

internal sealed class OverlayState {
    class DetectionResult(
        val source: FrameSource,
        val mirrored: Boolean,
        val orientation: Int,
        val bounds: RectF? = null
    ) : OverlayState() {
        /**
         * Two results are equal only when source, mirrored flag, orientation and bounds all match;
         * two null bounds count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetectionResult) return false

            if (source != other.source) return false
            if (mirrored != other.mirrored) return false
            if (orientation != other.orientation) return false
            if (bounds != other.bounds) return false

            return true
        }

        /**
         * Combines the same four fields with multiplier 31, so equal results hash alike; null
         * bounds and false mirrored each add 0.
         */
        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + (if (mirrored) 1 else 0)
            result = 31 * result + orientation
            result = 31 * result + (bounds?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the four fields in declaration order under the labels shown.
         */
        override fun toString(): String {
            return "if(new=${source}, if=$mirrored, do=$orientation, int=$bounds)"
        }
    }

}
