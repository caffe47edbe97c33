/*
 * Maps each animated y to a point on a circle of the given radius, the shared scale's sign
 * choosing the half x falls on.
 */
package com.jallelor.sdk.core.utils

import android.graphics.PointF
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt

internal class ArcPointFunction(private val radius: Float, private val callback: (PointF) -> Unit, private val scale: Ref.FloatRef) : (Float) -> Unit {
    override fun invoke(y: Float) = applyFraction(y)

    fun applyFraction(y: Float) =
        callback(PointF(scale.element * sqrt(radius * radius - y * y), y))
}
