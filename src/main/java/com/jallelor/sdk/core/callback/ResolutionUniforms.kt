/*
 * Stores a width and height per instance and uploads them as the three-float iResolution uniform
 * (width, height, 1.0), using the same sum-keyed dispatch as GlUniforms. setResolution must run
 * before setIndex, because reading the unset lateinit size throws.
 */
package com.jallelor.sdk.core.callback

import android.util.Size

class ResolutionUniforms : GlUniforms() {
    private lateinit var size: Size

    companion object {
        // The operation is chosen by k1 + k2; k3 does not affect the choice.
        @JvmStatic fun dispatch(args: Array<Any?>, k1: Int, k2: Int, k3: Int): Any? {
            val key = k1 + k2
            return when (key) {
                1 -> {
                    val target = args[0] as ResolutionUniforms
                    val program = args[1] as Int
                    // Case 1 is reached from setIndex, whose argument is used here as the program
                    // id for the location lookup.
                    val loc = GlUniforms.getUniformLocation((program), "iResolution")
                    setUniform3f((loc), ((target.getSize()).width.toFloat()), (target.getSize()).height.toFloat(), 1.0f)
                    null
                }
                2 -> {
                    val target = args[0] as ResolutionUniforms
                    target.size = Size((args[1] as Int), (args[2] as Int))
                    null
                }
                else -> (args[0] as ResolutionUniforms).size
            }
        }
    }

    private fun getSize(): Size {
        // 1004179134 + -1004179134 = 0 falls to else, which returns the stored size.
        return dispatch(arrayOf(this), 1004179134, -1004179134, (System.identityHashCode(this))) as Size
    }

    fun setResolution(width: Int, height: Int): Unit {
        dispatch(arrayOf(this, width, height), 105437186, -105437184, width)
    }

    fun setIndex(idx: Int): Unit {
        dispatch(arrayOf(this, idx), 672216305, -672216304, idx)
    }
}
