/*
 * Builds a fixed closed outline of four cubic curves, scaled and offset by mutable state, and
 * returns either the whole path or a leading fraction of it. getPath rebuilds the outline from the
 * current scale and point on every call. getScaledPath instead measures a path created once, on
 * first use, through the lazy initializer. A static dispatcher maps integer codes onto these
 * operations.
 */
package com.jallelor.sdk.core.animation2

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF

class PathShape {

    /**
     * Offset added to every coordinate of the path.
     */
    private var point: PointF = PointF(0f, 0f)

    /**
     * Scale factor applied to the coordinates of the path.
     */
    private var scale: Float = 1f

    /**
     * True when the offset point lies at the origin.
     */
    val isEnabled: Boolean
        get() {
            return point.length() == 0f
        }

    private val measure: PathMeasure
        get() {
            val r = measureLazy.value

            return r
        }

    /**
     * Computed on the first read of measure from getPath with forceClosed true. Later setPoint or
     * setScale calls do not refresh it, so segments keep the geometry in effect at that moment.
     */
    private val measureLazy: Lazy<PathMeasure> = lazy(PathMeasureInitializer(this))

    /**
     * @return An instance of [Path] which represents this shape, scaled and offset by the current values.
     */
    fun getPath(): Path {
        return createPath(scale, point.x, point.y)
    }

    /**
     * @param scale Fraction of the path length to keep, measured from its start.
     * @return The leading segment of this shape's path.
     */
    fun getScaledPath(scale: Float): Path {
        val path = Path()
        // With scale 0.5 and a measured length L, the segment runs from distance 0 to 0.5L and
        // starts with a moveTo at the path's starting point.
        measure.getSegment(0f, scale * measure.length, path, true)
        return path
    }

    /**
     * Mutates the shared PointF in place, which changes both later getPath results and isEnabled.
     */
    fun setPoint(x: Float, y: Float) {
        point.x = x
        point.y = y
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    companion object {
        /**
         * Routes by a + b: 1 getPath, 2 setPoint(x, y), 3 isEnabled, 4 setScale, 6 getScaledPath.
         */
        @JvmStatic
        fun dispatchOp(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            // args[0] must be a PathShape, and other slots are cast to Number only where needed,
            // so a wrong type throws. Codes 2 and 4 return Unit, and any other sum, including 5,
            // yields null.
            val shape = args[0] as PathShape
            return when (a + b) {
                1 -> shape.getPath()
                2 -> shape.setPoint((args[1] as Number).toFloat(), (args[2] as Number).toFloat())
                3 -> shape.isEnabled
                4 -> shape.setScale((args[1] as Number).toFloat())
                6 -> shape.getScaledPath((args[1] as Number).toFloat())
                else -> null
            }
        }

        /**
         * Unscaled, the loop starts at (150, 0), passes (300, 190.4), (150, 400) and (0, 190.4),
         * and returns to its start, filling a 300 by 400 box. Each coordinate is multiplied by
         * scale before the offset is added, so scale 0.5 with offset (10, 20) starts at (85, 20).
         */
        private fun createPath(scale: Float, x: Float, y: Float): Path {
            return Path().apply {
                val pathX = x
                val pathY = y

                moveTo(scale * 150f + pathX, scale * 0f + pathY)
                val curve1XControlPoint1 = scale * 273.57f + pathX
                val curve1YControlPoint1 = scale * 0f + pathY
                val curve1End1 = scale * 300f + pathX
                val curve1End2 = scale * 83.12f + pathY
                val curve1EndPoint1 = scale * 300f + pathX
                val curve1EndPoint2 = scale * 190.4f + pathY
                cubicTo(
                    curve1XControlPoint1, curve1YControlPoint1,
                    curve1End1, curve1End2,
                    curve1EndPoint1, curve1EndPoint2
                )
                val curve2XControlPoint1 = scale * 300f + pathX
                val curve2YControlPoint1 = scale * 295.52f + pathY
                val curve1End3 = scale * 245.49f + pathX
                val curve1End4 = scale * 400f + pathY
                val curve2EndPoint1 = scale * 150f + pathX
                val curve2EndPoint2 = scale * 400f + pathY
                cubicTo(
                    curve2XControlPoint1, curve2YControlPoint1,
                    curve1End3, curve1End4,
                    curve2EndPoint1, curve2EndPoint2
                )
                val curve3XControlPoint1 = scale * 54.51f + pathX
                val curve3YControlPoint1 = scale * 400f + pathY
                val curve3End1 = scale * 0f + pathX
                val curve3End2 = scale * 297.68f + pathY
                val curve3EndPoint1 = scale * 0f + pathX
                val curve3EndPoint2 = scale * 190.4f + pathY
                cubicTo(
                    curve3XControlPoint1, curve3YControlPoint1,
                    curve3End1, curve3End2,
                    curve3EndPoint1, curve3EndPoint2
                )
                // The final curve ends exactly at the starting point, closing the loop without a
                // close call.
                cubicTo(
                    scale * 0f + pathX,
                    scale * 83.12f + pathY,
                    scale * 26.43f + pathX,
                    scale * 0f + pathY,
                    scale * 150f + pathX,
                    scale * 0f + pathY
                )
            }
        }
    }

    /**
     * Supplies the lazy PathMeasure and keeps the owning shape, so the measured path reflects the
     * owner's state when the lazy value is first computed.
     */
    private class PathMeasureInitializer(
        private val owner: PathShape
    ) : () -> PathMeasure {

        override fun invoke(): PathMeasure {
            return PathMeasure(owner.getPath(), true)
        }
    }
}
