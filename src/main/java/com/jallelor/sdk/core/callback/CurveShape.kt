/*
 * Samples four cubic Bezier curves from fixed control values once, at construction, and sends them
 * with the sample count to a shader program. The ht and hb arrays give x and y for the top and
 * bottom halves.
 */
package com.jallelor.sdk.core.callback

import kotlin.math.pow

@Suppress("PrivatePropertyName")
class CurveShape: GlUniforms() {

    // Number of samples taken along each curve
    private val totalPoints = 99

    /* top half, values x/y */
    private val easeA = floatArrayOf(0.5f, 0.08667f, 0.0f, 0.0f)
    private val easeB = floatArrayOf(1.0f, 1.0f, 0.7925f, 0.525f)
    /* bottom half, values x/y */
    private val easeC = floatArrayOf(0.0f, 0.0f, 0.18f, 0.5f)
    private val easeD = floatArrayOf(0.525f, 0.2575f, 0.0f, 0.0f)

    /**
     * These initializers read totalPoints, so they must stay below its declaration; placed above
     * it, totalPoints would still be 0 and every curve would come out empty.
     */
    private var htX: FloatArray = computeCurve(easeA)
    private var htY: FloatArray = computeCurve(easeB)
    private var hbX: FloatArray = computeCurve(easeC)
    private var hbY: FloatArray = computeCurve(easeD)

    fun writeCurves(program: Int) {
        setUniform1i(getUniformLocation(program, "totalPoints"), totalPoints)

        setFloatArray(getUniformLocation(program, "ht_x"), htX)
        setFloatArray(getUniformLocation(program, "ht_y"), htY)
        setFloatArray(getUniformLocation(program, "hb_x"), hbX)
        setFloatArray(getUniformLocation(program, "hb_y"), hbY)
    }

    // Samples the cubic Bezier curve given by four control values at evenly spaced steps
    private fun computeCurve(points: FloatArray): FloatArray {
        val curve = ArrayList<Float>()
        for (ii in 0 until totalPoints) {
            // t runs from 0 to 98/99 and never reaches 1; for easeA the first sample is 0.5, the
            // value of points[0].
            val t = ii.toFloat() / totalPoints
            val ti = 1 - t
            curve.add(
                ti.pow(3) * points[0] +
                ti.pow(2) * points[1] * 3 * t +
                points[2] * 3 * ti * t.pow(2) +
                points[3] * t.pow(3)
            )
        }
        return curve.toFloatArray()
    }

    companion object
}
