package com.jallelor.sdk.core.flow2

import android.graphics.RectF
import com.jallelor.sdk.core.cameray.FrameSource

/**
 * One camera frame with its face guidance result: the face bounds, whether the face is in place,
 * and the frame's index, count and kind for the frame buffer.
 */
class FaceFrame(
    val source: FrameSource,
    val bounds: RectF,
    val enabled: Boolean,
    private val index: Int,
    private val count: Int,
    private val kind: Int,
) {
    fun printStateLine(): String = "index=$index count=$count kind=$kind enabled=$enabled bounds=$bounds"

    companion object {
        // Selects by key + check: 1 the count, 2 the index, 6 the kind.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, noise: Int): Any? {
            val frame = args[0] as FaceFrame
            return when (key + check) {
                1 -> frame.count
                2 -> frame.index
                else -> frame.kind
            }
        }
    }
}
