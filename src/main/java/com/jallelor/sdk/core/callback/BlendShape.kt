/*
 * Stores a blend alpha, 0.75 until set, and writes it to a program's blendAlpha float uniform.
 */
package com.jallelor.sdk.core.callback

class BlendShape: GlUniforms() {

    private var blendAlpha = 0.75f

    fun setBlendAlpha(alpha: Float) {
        blendAlpha = alpha
    }

    fun updateBlendAlpha(program: Int) {
        setUniform1f(getUniformLocation(program, "blendAlpha"), blendAlpha)
    }

    companion object
}
