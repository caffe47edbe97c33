/*
 * Writes each animated PointF offset into two shapes of an AnimatedLayout in mirrored form, then
 * redraws.
 */
package com.jallelor.sdk.core.animation2

import android.graphics.PointF
import kotlin.jvm.internal.Lambda

internal class OffsetUpdater(private val view: AnimatedLayout) : Lambda<Unit>(1), Function1<PointF, Unit> {

    override fun invoke(p1: PointF) {
        setOffset(p1)
    }

    fun setOffset(f: PointF) {
        // The two shapes move in mirrored directions.
        view.leftCursor.setPoint(-f.x, f.y)
        // For offset (3, 2), leftCursor gets (-3, 2) and endState gets (3, -2).
        view.endState.setPoint(f.x, -f.y)
        view.invalidate()
    }

}
