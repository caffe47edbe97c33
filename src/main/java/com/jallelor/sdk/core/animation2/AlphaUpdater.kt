/*
 * Acts as a float callback that passes each animated value to the layout's alpha.
 */
package com.jallelor.sdk.core.animation2

internal class AlphaUpdater(private val view:AnimatedLayout):(Float)->Unit {
    override fun invoke(alpha: Float) { setAlphaValue(alpha) }
    fun setAlphaValue(alpha:Float) { view.apply { setAlpha(alpha) } }
}
