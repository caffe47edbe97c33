/*
 * Derives inner and outer ring radii from the view size and writes them as float uniforms; both
 * stay 1 until onSizeChanged runs.
 */
package com.jallelor.sdk.core.callback

import kotlin.math.pow
import kotlin.math.sqrt

class RingShape: GlUniforms() {

    @JvmField
    var innerRadius = 1f
    @JvmField
    var outerRadius = 1f

    fun onSizeChanged(width: Int, height: Int) {
        // For 600x800, inner is 600/0.75/2 = 400 and outer is the half-diagonal sqrt(300²+400²) =
        // 500.
        innerRadius = width.toFloat() / RING_MAX_SCALE / 2f
        outerRadius = sqrt((width / 2f).toDouble().pow(2.0) + (height / 2f).toDouble().pow(2.0)).toFloat()
    }

    fun applyRadii(program: Int) {
        setUniform1f(getUniformLocation(program, "innerRadius"), innerRadius)
        setUniform1f(getUniformLocation(program, "outerRadius"), outerRadius)
    }

    companion object {
        private const val RING_MAX_SCALE = 0.75f
    }
}
