package com.jallelor.sdk.core.animation2

internal class PathProgressUpdater(private val view: AnimatedLayout):(Float)->Unit {
    override fun invoke(progress: Float) { setProgress(progress) }
    fun setProgress(progress:Float) {
        view.apply {
            framePath = centerPath.getScaledPath(progress)
        }
        // Changing framePath alone does not repaint, so invalidate schedules a redraw.
        view.invalidate()
    }
}
