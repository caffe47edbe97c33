/*
 * Wraps GLES20 uniform calls behind one static dispatcher. Each public setter packs its arguments
 * into an array and passes a key pair; the pair's sum picks the private handler, which casts the
 * entries back and makes the GL call. Vector setters wrap their components in a FloatBuffer with a
 * count of 1, and only the location lookup returns a value.
 */
package com.jallelor.sdk.core.callback

import android.opengl.GLES20
import java.nio.FloatBuffer

abstract class GlUniforms {
    companion object {
        // The operation is chosen by k1 + k2; k3 does not affect the choice.
        @JvmStatic fun dispatch(args: Array<Any?>, k1: Int, k2: Int, k3: Int): Any? {
            val key = k1 + k2
            // Sums map to handlers as follows: 1 is one int, 2 is four floats, 3 is the location
            // lookup, 4 is the float array, 5 is one float and 6 is three floats; setUniform2f's
            // sum of 0, or any other sum, falls to the two-float handler.
            return when (key) {
                1 -> applyUniform1i(args)
                2 -> applyUniform4fv(args)
                3 -> applyUniformLocation(args)
                4 -> applyUniform1fv(args)
                5 -> applyUniform1f(args)
                6 -> applyUniform3f(args)
                else -> applyUniform2f(args)
            }
        }

        private fun applyUniform1i(args: Array<Any?>): Any? {
            GLES20.glUniform1i(args[0] as Int, args[1] as Int)
            return null
        }

        private fun applyUniform4fv(args: Array<Any?>): Any? {
            GLES20.glUniform4fv(args[0] as Int, 1,
                    FloatBuffer.wrap(floatArrayOf(args[1] as Float, args[2] as Float, args[3] as Float, args[4] as Float)))
            return null
        }

        private fun applyUniformLocation(args: Array<Any?>): Any? {
            // GL returns -1 here when the name is not an active uniform of the program.
            return GLES20.glGetUniformLocation((args[0] as Int), (args[1] as String))
        }

        private fun applyUniform1fv(args: Array<Any?>): Any? {
            val values = args[1] as FloatArray
            // The count sent to GL is the array length, so an empty array sends a count of 0.
            GLES20.glUniform1fv(args[0] as Int, values.size, FloatBuffer.wrap(values))
            return null
        }

        private fun applyUniform1f(args: Array<Any?>): Any? {
            GLES20.glUniform1f(args[0] as Int, args[1] as Float)
            return null
        }

        private fun applyUniform3f(args: Array<Any?>): Any? {
            GLES20.glUniform3fv(args[0] as Int, 1,
                    FloatBuffer.wrap(floatArrayOf(args[1] as Float, args[2] as Float, args[3] as Float)))
            return null
        }

        private fun applyUniform2f(args: Array<Any?>): Any? {
            GLES20.glUniform2fv(args[0] as Int, 1,
                    FloatBuffer.wrap(floatArrayOf(args[1] as Float, args[2] as Float)))
            return null
        }

        @JvmStatic protected fun getUniformLocation(prog: Int, name: String): Int {
            // -815089953 + 815089956 = 3 selects the location lookup, whose Int result is cast
            // back here.
            return dispatch(arrayOf(prog, name), -815089953, 815089956, prog) as Int
        }

        @JvmStatic fun setFloatArray(loc: Int, fa: FloatArray): Unit {
            dispatch(arrayOf(loc, fa), -1571544597, 1571544601, loc)
        }

        @JvmStatic fun setUniform4f(loc: Int, x: Float, y: Float, z: Float, w: Float): Unit {
            dispatch(arrayOf(loc, x, y, z, w), 1729503240, -1729503238, loc)
        }

        @JvmStatic fun setUniform3f(loc: Int, x: Float, y: Float, z: Float): Unit {
            dispatch(arrayOf(loc, x, y, z), 1870922642, -1870922636, loc)
        }

        @JvmStatic fun setUniform2f(loc: Int, x: Float, y: Float): Unit {
            // 618932837 + -618932837 = 0 matches no case, so this reaches the two-float handler
            // through else.
            dispatch(arrayOf(loc, x, y), 618932837, -618932837, loc)
        }

        @JvmStatic fun setUniform1f(loc: Int, value: Float): Unit {
            dispatch(arrayOf(loc, value), 185290604, -185290599, loc)
        }

        @JvmStatic fun setUniform1i(loc: Int, value: Int): Unit {
            dispatch(arrayOf(loc, value), 1753442988, -1753442987, loc)
        }
    }
}
