package com.jallelor.sdk.core.callback

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.jallelor.sdk.core.utils.AspectFitUtils

/**
 * Holds the mask state (color, corner radius and image bounds) and uploads it as GL uniforms.
 */
class MaskAnimator : GlUniforms() {
    private var maskColor = floatArrayOf(0f, 0f, 0f, 1f)
    private var cornerRadius = 0f
    private var imageTop = 1f
    private var imageBottom = 0f
    private var imageLeft = 1f
    private var imageRight = 0f
    private var sourceTop = 1f
    private var sourceBottom = 0f

    /** Uploads the mask uniforms to the given GL program. */
    fun applyMask(program: Int) {
        setUniform1f(getUniformLocation(program, "imageTop"), imageTop)
        setUniform1f(getUniformLocation(program, "imageBottom"), imageBottom)
        setUniform1f(getUniformLocation(program, "imageLeft"), imageLeft)
        setUniform1f(getUniformLocation(program, "imageRight"), imageRight)
        setUniform1f(getUniformLocation(program, "cornerRadius"), cornerRadius)
        setUniform4f(
            getUniformLocation(program, "maskColor"),
            maskColor[0],
            maskColor[1],
            maskColor[2],
            maskColor[3]
        )
    }

    /** Animates the corner radius from 0 to 0.1, started on the main thread. */
    fun updateMask() {
        val animator = ValueAnimator.ofFloat(0f, 0.1f)
        animator.duration = 400
        animator.addUpdateListener { animation: ValueAnimator ->
            cornerRadius = animation.animatedValue as Float
        }
        // ValueAnimator needs a thread with a Looper, so posting start() to the main looper lets
        // updateMask be called from any thread, such as the GL thread.
        Handler(Looper.getMainLooper()).post(Runnable { animator.start() })
    }

    /** Sets the corner radius straight to the end value of [updateMask]. */
    fun setFinalCornerRadius() {
        cornerRadius = 0.1f
    }

    /** Sets the mask color. */
    fun setMaskColor(color: Int) {
        // The alpha of color is dropped and the mask is always opaque. For example, 0xFF8000 gives
        // (1, about 0.502, 0, 1).
        maskColor = floatArrayOf(
            Color.red(color).toFloat() / 255f,
            Color.green(color).toFloat() / 255f,
            Color.blue(color).toFloat() / 255f,
            1f
        )
    }

    /**
     * Recomputes the visible top and bottom of the image from the aspect-fit values.
     */
    fun setImageScale(x: Float, y: Float) {
        val verticalValue: Float = AspectFitUtils.interpolate(sourceTop, x, y)
        val horizontalValue: Float = AspectFitUtils.interpolate(sourceBottom, x, y)

        imageTop = verticalValue
        imageBottom = horizontalValue

        // Handle edge cases for imageTop and imageBottom
        if (verticalValue >= 1f) {
            if (horizontalValue <= 0f) {
                imageTop = 1f
                imageBottom = 0f
            } else {
                imageTop = 1f - horizontalValue
            }
        } else if (horizontalValue > 0f && (1f - verticalValue) <= horizontalValue) {
            imageTop = 1f - horizontalValue
        } else {
            imageBottom = 1f - verticalValue
        }
    }

    /**
     * Computes the aspect-fit bounds of the image from two sizes,
     * the first given by [l] and [top], the second by [r] and [b].
     */
    fun setImageRect(l: Int, top: Int, r: Int, b: Int) {
        val sourceSize = Size(l, top)
        val scaledSize = Size(r, b)
        val verticalValues = AspectFitUtils.computeFillRatios(sourceSize, scaledSize)
        val horizontalValues = AspectFitUtils.computeFitRatios(sourceSize, scaledSize)
        // The vertical values are only kept as sources. imageTop and imageBottom change only on
        // the next setImageScale call, while the left and right bounds apply at once.
        sourceTop = verticalValues[0]
        sourceBottom = verticalValues[1]
        imageLeft = horizontalValues[0]
        imageRight = horizontalValues[1]
    }

    companion object
}
