/*
 * Passes layout bounds and window size to a ScaleOffsetAnimator, then uploads its scale and offset
 * values as four float uniforms.
 */
package com.jallelor.sdk.core.callback

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.core.animation.ScaleOffsetAnimator

internal class ViewTransform : GlUniforms() {

    private val accessor = ScaleOffsetAnimator()

    fun getDepth(): Float    = accessor.getScaleX()
    fun getAlpha(): Float    = accessor.getOffsetY()
    fun applyBounds(rect: Rect, size: Size) = accessor.updateLayout(rect, size)
    fun setWindow(w: Int, h: Int) = accessor.scaleBy(w, h)
    /**
     * Uploads whatever the animator holds at call time, looking each location up by name; getDepth
     * supplies scaleX and getAlpha supplies offsetY.
     */
    fun applyScaleOffsets(progType: Int) {
        setUniform1f(getUniformLocation(progType, "scaleX"),  getDepth())
        setUniform1f(getUniformLocation(progType, "scaleY"),  accessor.getScaleY())
        setUniform1f(getUniformLocation(progType, "offsetX"), accessor.getOffsetX())
        setUniform1f(getUniformLocation(progType, "offsetY"), getAlpha())
    }

    companion object
}
