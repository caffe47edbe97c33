/*
 * Uploads a constant threshold of 1 and the stored window size as uniforms, so applyWindow must
 * run before setThreshold.
 */
package com.jallelor.sdk.core.callback

internal class ThresholdFilter : GlUniforms() {

    private var points = floatArrayOf()

    // Stores the window size that setThreshold uploads as "uWindow"
    fun applyWindow(w: Int, h: Int) {
        points = floatArrayOf(w.toFloat(), h.toFloat())
    }

    /**
     * Until applyWindow has run, points is empty and reading points[0] throws.
     */
    fun setThreshold(progType: Int) {
        setUniform1f(getUniformLocation(progType, "threshold"), 1f)
        setUniform2f(getUniformLocation(progType, "uWindow"), points[0], points[1])
    }

    companion object
}
