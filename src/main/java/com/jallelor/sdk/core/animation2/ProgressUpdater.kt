/*
 * For each animated progress fraction, sets framePath to centerPath scaled by it, stores the
 * fraction in the FloatRef, and redraws.
 */
package com.jallelor.sdk.core.animation2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ProgressUpdater(private val view: AnimatedLayout, private val progress: Ref.FloatRef) : Lambda<Unit>(1), Function1<Float, Unit> {

    override fun invoke(p1: Float) {
        setProgress(p1)
    }

    fun setProgress(f: Float) {
        view.framePath = view.centerPath.getScaledPath(f)
        // Whoever passed in this FloatRef can read the last applied progress from it.
        progress.element = f
        view.invalidate()
    }

}
