/*
 * Sets both the dim and grid paints of an AnimatedLayout to each animated alpha value, then
 * redraws.
 */
package com.jallelor.sdk.core.animation2

import kotlin.jvm.internal.Lambda

internal class PaintAlphaUpdater(private val view: AnimatedLayout) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        setAlpha2(p1)
    }

    fun setAlpha2(a: Int) {
        view.dimPaintBase.setAlpha(a)
        view.gridPaint.setAlpha(a)
        view.invalidate()
    }

}
