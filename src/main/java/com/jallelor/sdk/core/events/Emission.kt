package com.jallelor.sdk.core.events

import android.graphics.Rect
import com.jallelor.sdk.core.state.FacePath

/**
 * What the liveness engine shows on the screen: the guidance progress and its signals.
 */
sealed class Emission {

    /** The screen's capture mode: the face path of the latest guided frame. */
    data class CaptureMode(val facePath: FacePath)

    /** A guidance point: the oval's progress (x) and the face's offset from the goal (y). */
    data class Location(val x: Double, val y: Double) : Emission() {
        fun fraction(): Double = x
    }

    /** A signal of the face guidance. */
    sealed class ClassForEvent {
        data class BoolSignal(val enabled: Boolean) : ClassForEvent() {
            fun isFinished(): Boolean = enabled
        }

        object EmptySignal : ClassForEvent()

        /** The guidance's debug rectangles: start, target, face and crop. */
        data class RectSignal(val rects: DebugOverlayRects) : ClassForEvent() {
            fun faceStartRect(): Rect? = rects.faceStartRect
            fun faceTargetRect(): Rect? = rects.faceTargetRect
            fun faceRect(): Rect? = rects.faceRect
            fun screenCropRect(): Rect? = rects.screenCropRect
        }
    }
}
