/*
 * Shimmers an image view by drawing a gradient bar over it in multiply mode while running is true.
 * startShimmer starts a lazily built animator whose values move the bar across the width via
 * setProgress, which swaps the paint's shader and redraws. RestartListener repeats each pass after
 * two seconds until stopShimmer clears running and cancels.
 */
package com.jallelor.sdk.core.animation2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

class ShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint =
        Paint().apply {
            style = Paint.Style.FILL
            color = Color.LTGRAY
            // Multiply darkens the image under the gray ends and leaves it unchanged under the
            // white highlight.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        }
    private val baseColor = Color.LTGRAY
    private val highlightColor = Color.WHITE
    internal var running = false
        private set
    private val animator: ValueAnimator by lazy {
        ValueAnimator
            .ofFloat(-0.2f, 1.2f)
            .setDuration(2_000)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Float
                    setProgress(progress)
                }
                addListener(
                    RestartListener(
                        owner = this@ShimmerView,
                        animator = this
                    )
                )
            }
    }

    fun startShimmer() {
        if (running) {
            return
        }
        // The delay is zero on the first start and after a stop, since RestartListener resets it
        // on an end when running is false.
        animator.start()
        running = true
    }

    fun stopShimmer() {
        // Cleared before cancel because cancel still reports an end, and RestartListener only
        // skips the restart when this is false. RestartListener stays attached for the next start.
        running = false
        animator.cancel()
        invalidate()
    }

    private fun setProgress(progress: Float) {
        // For a 360 px width at progress 0.5, the bar spans 180 to 252 px; CLAMP keeps the base
        // color outside it.
        val offset = width * progress
        val barWidth = width * 0.2f
        val cy = 0.5f * height
        val y = 0.5f * height
        val gradient =
            LinearGradient(
                offset,
                cy,
                offset + barWidth,
                y,
                intArrayOf(baseColor, highlightColor, baseColor),
                null,
                Shader.TileMode.CLAMP
            )
        paint.shader = gradient
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn over the image when stopped; the invalidate in stopShimmer clears the
        // last bar.
        if (running) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A third of the screen width, with a fixed aspect ratio; the specs are ignored
        val width = context.resources.displayMetrics.widthPixels / 3
        val height = (width / 2.0208333f).toInt()
        setMeasuredDimension(width, height)
        (layoutParams as FrameLayout.LayoutParams).bottomMargin = height
    }
}
