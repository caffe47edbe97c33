package com.jallelor.sdk.core.callback

import android.util.Size
import kotlin.math.min

internal class OvalState : GlUniforms() {
    @JvmField
    var active = false
    @JvmField
    var startTime = 1L              // Set when the oval becomes active
    private var elapsedSeconds = 0F
    private var previewWidth = 0
    private var previewHeight = 0
    private var relativeWidth = 0F
    private var offset = floatArrayOf(0F, 0F) // Position of the oval, as a ratio of the preview width and height
    private var size = floatArrayOf(0F, 0F)   // Size of the oval, in preview pixels

    fun update() {
        updateElapsed()
        val progress = getProgress()
        // Geometry is recomputed only when progress changes, so it stops once progress reaches the
        // cap.
        if (animationProgress != progress) {
            animationProgress = progress
            updateOvalGeometry()
        }
    }

    private var baseRatio = 0.9F
    private var animationProgress = 0F
    private var lastUpdateTime = 0L

    companion object

    /**
     * Capped at 0.5 s, so the width ratio grows from baseRatio to baseRatio + 0.5, e.g. 0.9 to
     * 1.4.
     */
    private fun getProgress(): Float = min(elapsedSeconds, 0.5f)

    private fun updateElapsed() {
        if (active) {
            val now = System.currentTimeMillis()
            val start = startTime
            val elapsed = (now - start) / 1000f
            if (lastUpdateTime == 0L) {
                lastUpdateTime = now
            }
            // Measured from the first update while active, not from startTime: start 1000 ms,
            // first update 1200, now 1700 gives 0.7 - 0.2 = 0.5 s. lastUpdateTime is set once per
            // activation and then kept.
            elapsedSeconds = elapsed - (lastUpdateTime - start) / 1000f
        }
    }

    fun setActive(active: Boolean) {
        // Only a change from inactive to active restarts the clock. Repeated setActive(true) keeps
        // the start time.
        if (!this.active && active) {
            startTime = System.currentTimeMillis()
            elapsedSeconds = 0f
            lastUpdateTime = 0L
        }
        this.active = active
    }

    fun isActive(): Boolean = active

    private fun updateOvalGeometry() {
        val widthRatio = baseRatio + animationProgress
        relativeWidth = widthRatio
        val previewSize = Size(previewWidth, previewHeight)
        // The oval keeps a 3:4 width-to-height ratio and is fitted to the smaller preview dimension
        if (previewSize.width.toFloat() / previewSize.height <= 1) {
            val ovalWidth = previewSize.width * relativeWidth
            size[0] = ovalWidth
            size[1] = ovalWidth / 0.75f
        } else {
            val ovalHeight = previewSize.height * relativeWidth
            size[0] = 0.75f * ovalHeight
            size[1] = ovalHeight
        }
        // The top-left corner, as a fraction, that centres the oval: (640 - 432) / 1280 = 0.1625
        // in the example above.
        offset[1] = (previewSize.height / 2f - size[1] / 2) / previewSize.height
        offset[0] = (previewSize.width / 2f - size[0] / 2) / previewSize.width
    }

    fun setPreviewSize(previewWidth: Int, previewHeight: Int) {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        updateOvalGeometry()
    }

    fun setBaseRatio(baseRatio: Float) {
        this.baseRatio = baseRatio
    }

    fun applyUniforms(program: Int) {
        setUniform2f(getUniformLocation(program, "hovalSize"), size[0], size[1])
        setUniform2f(getUniformLocation(program, "hovalOffset"), offset[0], offset[1])
        setUniform1f(getUniformLocation(program, "hovalRelativeWidth"), relativeWidth)
        setUniform1f(getUniformLocation(program, "animationDuration"), 0.6f)
    }
}
