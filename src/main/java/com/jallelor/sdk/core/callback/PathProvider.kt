package com.jallelor.sdk.core.callback

import com.jallelor.sdk.core.interpolation.Smoother

internal class PathProvider : GlUniforms() {

    private val delegate: Smoother = Smoother(MIN_SCALE, MAX_SCALE)
    /**
     * Stays (0, 0) until apply is first called; apply overwrites it in place.
     */
    private val point = floatArrayOf(0f, 0f)

    fun release() {
        delegate.release()
    }

    fun setDuration(milliseconds: Long) {
        delegate.setTimestamp(milliseconds)
    }

    /**
     * Passes the stored point as uniform "p" and the smoother's current value as uniform "q".
     */
    fun updatePoints(pointsHandle: Int) {
        // Read on every call, so "q" follows the smoother's current value.
        val target = delegate.getValues()
        val pointLocation = getUniformLocation(pointsHandle, "p")
        setUniform2f(pointLocation, point[0], point[1])
        setUniform2f(getUniformLocation(pointsHandle, "q"), target[0], target[1])
    }

    fun reset() {
        // Only the smoother is reset; the point stored by apply keeps its last value.
        delegate.reset()
    }

    /**
     * Stores the point that [updatePoints] passes to the shader as uniform "p".
     */
    fun apply(x: Float, y: Float) {
        point[0] = x
        point[1] = y
    }

    companion object {

        private val MIN_SCALE = floatArrayOf(0.1f, 0.1f)
        private val MAX_SCALE = floatArrayOf(3f, 3f)
    }
}
