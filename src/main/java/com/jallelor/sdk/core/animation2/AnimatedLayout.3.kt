package com.jallelor.sdk.core.animation2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup
import com.jallelor.sdk.core.utils.AspectFitUtils

class AnimatedLayout : ViewGroup {

    private var endState: PathProvider
    private var framePath: Path
    /**
     * Set by updateFrame from the view's width and height, then moved down when hasCutout is set
     * and the frame starts above the cutout position.
     */
    private var frameBounds: RectF? = null
    private var hasCutout = false
    private var ready = false
    private val accentPaint: Paint
    private var maskPath: Path
    /**
     * Integer form of frameBounds. While this is null, computeScale returns its 0.9 default.
     */
    private var clipRect: Rect? = null
    private var animating = false
    private val clearPaint: Paint
    private val bounds: Rect
    private val windowPaint: Paint
    private var centerPath = PathProvider()
    private var leftCursor: PathProvider
    private val centerPaint: Paint
    private val dimPaintBase: Paint
    private val gridPaint: Paint
    /**
     * Read with !! when clipEnabled is false, so it must be set before such a draw.
     */
    private var screenRect: Rect? = null
    private var drawEnabled = true
    private var clipEnabled = false

    companion object {
        // Counters that only steer the branches taken below
        private var dispatchCursor = 1
        private var eventCounter = 0

        @JvmStatic
        private fun drawOverlay(os: Array<Any?>): Any? {
            // os[0] must be the layout and os[1] the canvas; any other order fails the casts.
            val animatedLayout = os[0] as AnimatedLayout
            val canvas = os[1] as Canvas
            val i1 = eventCounter
            val i2 = i1 and 0x3f
            val i3 = (i1 xor 0x3f) or i2
            val i4 = (i2 and i3) + (i3 or i2)
            dispatchCursor = i4 % 128
            if (i4 % 2 == 0) {
                animatedLayout.superOnDraw(canvas)
                val z2 = animatedLayout.drawEnabled
                throw NullPointerException()
            }
            // The parent content is painted first so every path below lands on top of it.
            animatedLayout.superOnDraw(canvas)
            if (animatedLayout.drawEnabled) {
                // Paired with the restore after framePath, so clipping set here does not leak into
                // later drawing on this canvas.
                canvas.save()
                dispatch(arrayOf<Any?>(canvas, animatedLayout.bounds, animatedLayout.clipRect),
                    -1242290105, 1242290140, System.currentTimeMillis().toInt())
                // With clipping on, the mask is cleared first and centerPath is drawn after it, so
                // the centre stays fully visible.
                if (animatedLayout.clipEnabled) {
                    val i5 = eventCounter
                    val i6 = i5 and 0xf
                    val i7 = i6 + ((i5 xor 0xf) or i6)
                    dispatchCursor = i7 % 128
                    if (i7 % 2 == 0) {
                        canvas.drawPath(animatedLayout.maskPath, animatedLayout.clearPaint)
                        val objArray = arrayOfNulls<Any>(1)
                        objArray[0] = animatedLayout.centerPath
                        canvas.drawPath(PathProvider.dispatchOp(objArray, 860440478, -860440477,
                            System.identityHashCode(objArray[0])) as Path, animatedLayout.centerPaint)
                        throw NullPointerException()
                    }
                    canvas.drawPath(animatedLayout.maskPath, animatedLayout.clearPaint)
                    val objArray = arrayOfNulls<Any>(1)
                    objArray[0] = animatedLayout.centerPath
                    canvas.drawPath(PathProvider.dispatchOp(objArray, 860440478, -860440477,
                        System.identityHashCode(objArray[0])) as Path, animatedLayout.centerPaint)
                } else {
                    // Restoring and saving again drops any clip from the first dispatch, so
                    // screenRect is filled unclipped. The same dispatch is then applied again for
                    // the layers that follow.
                    canvas.restore()
                    canvas.save()
                    val rect = animatedLayout.screenRect!!
                    canvas.drawRect(rect, animatedLayout.windowPaint)
                    dispatch(arrayOf<Any?>(canvas, animatedLayout.bounds, animatedLayout.clipRect),
                        -1242290105, 1242290140, System.currentTimeMillis().toInt())
                    // Both paths are drawn only while animating. endState goes after leftCursor,
                    // so gridPaint ends up above dimPaintBase.
                    if (animatedLayout.animating) {
                        val i7 = dispatchCursor
                        val i8 = (i7 xor 0x16) + ((i7 and 0x16) shl 1)
                        val i9 = ((i8 or -1) shl 1) - i8.inv()
                        eventCounter = i9 % 128
                        if (i9 % 2 != 0) {
                            val objArray3 = arrayOfNulls<Any>(1)
                            objArray3[0] = animatedLayout.leftCursor
                            canvas.drawPath(PathProvider.dispatchOp(objArray3, 860440478, -860440477,
                                System.identityHashCode(objArray3[0])) as Path, animatedLayout.dimPaintBase)
                            val objArray4 = arrayOfNulls<Any>(1)
                            objArray4[0] = animatedLayout.endState
                            canvas.drawPath(PathProvider.dispatchOp(objArray4, 860440478, -860440477,
                                System.identityHashCode(objArray4[0])) as Path, animatedLayout.gridPaint)
                            throw NullPointerException()
                        }
                        val objArray5 = arrayOfNulls<Any>(1)
                        objArray5[0] = animatedLayout.leftCursor
                        canvas.drawPath(PathProvider.dispatchOp(objArray5, 860440478, -860440477,
                            System.identityHashCode(objArray5[0])) as Path, animatedLayout.dimPaintBase)
                        val objArray6 = arrayOfNulls<Any>(1)
                        objArray6[0] = animatedLayout.endState
                        canvas.drawPath(PathProvider.dispatchOp(objArray6, 860440478, -860440477,
                            System.identityHashCode(objArray6[0])) as Path, animatedLayout.gridPaint)
                        val i10 = dispatchCursor
                        val i11 = ((i10 or 0xa) shl 1) - (i10 xor 0xa)
                        val i12 = ((i11 or -1) shl 1) - i11.inv()
                        eventCounter = i12 % 128
                        val i13 = i12 % 2
                    }
                    // When ready, centerPath is drawn before the mask, so clearPaint can erase
                    // part of it. When not ready the order is reversed and the centre stays
                    // intact.
                    if (animatedLayout.ready) {
                        val objArray7 = arrayOfNulls<Any>(1)
                        objArray7[0] = animatedLayout.centerPath
                        canvas.drawPath(PathProvider.dispatchOp(objArray7, 860440478, -860440477,
                            System.identityHashCode(objArray7[0])) as Path, animatedLayout.centerPaint)
                        canvas.drawPath(animatedLayout.maskPath, animatedLayout.clearPaint)
                        val i7 = eventCounter
                        val i8 = (i7 xor 0x7d) - ((i7 and 0x7d) shl 1).inv() - 1
                        dispatchCursor = i8 % 128
                        val i9 = i8 % 2
                    } else {
                        val i7 = eventCounter
                        val i8 = i7 and 0x5b
                        val i9 = ((i7 xor 0x5b) or i8) shl 1
                        val i10 = -((i7 or 0x5b) and i8.inv())
                        val i11 = (i9 xor i10) + ((i10 and i9) shl 1)
                        dispatchCursor = i11 % 128
                        val i12 = i11 % 2
                        canvas.drawPath(animatedLayout.maskPath, animatedLayout.clearPaint)
                        val objArray8 = arrayOfNulls<Any>(1)
                        objArray8[0] = animatedLayout.centerPath
                        canvas.drawPath(PathProvider.dispatchOp(objArray8, 860440478, -860440477,
                            System.identityHashCode(objArray8[0])) as Path, animatedLayout.centerPaint)
                        val i13 = dispatchCursor
                        val i14 = ((i13 xor 0x5f) or (i13 and 0x5f)) shl 1
                        val i15 = -((i13.inv() and 0x5f) or (i13 and 0x5f.inv()))
                        val i16 = ((i14 or i15) shl 1) - (i15 xor i14)
                        eventCounter = i16 % 128
                        val i17 = i16 % 2
                    }
                }
                // The frame outline is drawn last in every branch, above all other layers.
                canvas.drawPath(animatedLayout.framePath, animatedLayout.accentPaint)
                canvas.restore()
                val i5 = dispatchCursor
                val i6 = i5 and 0xf
                val i7 = ((i5 or 0xf) and i6.inv()) + (i6 shl 1)
                eventCounter = i7 % 128
                val i8 = i7 % 2
            }
            val i5 = dispatchCursor
            val i6 = i5 and 0x45
            val i7 = ((i5 xor 0x45) or i6) shl 1
            val i8 = -((i5 or 0x45) and i6.inv())
            val i9 = ((i7 or i8) shl 1) - (i8 xor i7)
            eventCounter = i9 % 128
            val i10 = i9 % 2
            return null
        }

        @JvmStatic
        private fun updateFrame(os: Array<Any?>): Any? {
            // Reads the layout only from os[0]; nothing else in the array is used.
            val animatedLayout = os[0] as AnimatedLayout
            val i1 = eventCounter
            val i2 = (i1 and 0x27.inv()) or (i1.inv() and 0x27)
            val i3 = (i1 and 0x27) shl 1
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            dispatchCursor = i4 % 128
            if (i4 % 2 != 0) {
                val objArray = arrayOfNulls<Any>(2)
                // Before the first layout pass, width and height are 0, so the fitted rectangle is
                // derived from a zero-sized view.
                val width = animatedLayout.width
                val height = animatedLayout.height
                objArray[0] = width
                objArray[1] = height
                animatedLayout.frameBounds =
                    AspectFitUtils.dispatch(objArray, -2020776945, 2020776948, width) as RectF?
                if (animatedLayout.hasCutout) {
                    val i5 = eventCounter
                    val i6 = (i5 xor 0x78) + ((i5 and 0x78) shl 1)
                    val i7 = (i6 and 0.inv()) + (i6 or -1)
                    dispatchCursor = i7 % 128
                    val i8 = i7 % 2
                    val positionY = dispatch(arrayOf<Any?>(animatedLayout), -1332788249, 1332788287,
                        System.identityHashCode(animatedLayout)) as Float
                    val frame = animatedLayout.frameBounds!!
                    // Moves the frame down only when its top lies above positionY. For example,
                    // top 40 and positionY 100 give an offset of 60.
                    if (frame.top < positionY) {
                        val i9 = eventCounter
                        val i10 = ((i9 or 0x3e) shl 1) - (i9 xor 0x3e) - 0 - 1
                        dispatchCursor = i10 % 128
                        val shifted: Any?
                        if (i10 % 2 != 0) {
                            val objArray2 = arrayOfNulls<Any>(2)
                            objArray2[0] = animatedLayout.frameBounds!!
                            val top = animatedLayout.frameBounds!!
                            objArray2[1] = positionY - top.top
                            shifted = AspectFitUtils.dispatch(objArray2, -1772874686, 1772874692,
                                System.currentTimeMillis().toInt())
                        } else {
                            val objArray3 = arrayOfNulls<Any>(2)
                            objArray3[0] = animatedLayout.frameBounds!!
                            val top = animatedLayout.frameBounds!!
                            objArray3[1] = positionY * top.top
                            shifted = AspectFitUtils.dispatch(objArray3, -1772874686, 1772874692,
                                System.currentTimeMillis().toInt())
                        }
                        animatedLayout.frameBounds = shifted as RectF?
                        val i11 = eventCounter + 64 - 1
                        dispatchCursor = i11 % 128
                        val i12 = i11 % 2
                    }
                }
                // toInt truncates toward zero, so 10.7 becomes 10. clipRect can therefore be up to
                // a pixel smaller than frameBounds on each edge.
                val left = animatedLayout.frameBounds!!
                val intLeft = left.left.toInt()
                var top = animatedLayout.frameBounds!!
                val intTop = top.top.toInt()
                top = animatedLayout.frameBounds!!
                val intRight = top.right.toInt()
                top = animatedLayout.frameBounds!!
                val intBottom = top.bottom.toInt()
                animatedLayout.clipRect = Rect(intLeft, intTop, intRight, intBottom)
                val i9 = dispatchCursor + 60 - 1
                eventCounter = i9 % 128
                if (i9 % 2 != 0) throw NullPointerException()
                return null
            }
            val objArray5 = arrayOfNulls<Any>(2)
            val width = animatedLayout.width
            val height = animatedLayout.height
            objArray5[0] = width
            objArray5[1] = height
            animatedLayout.frameBounds =
                AspectFitUtils.dispatch(objArray5, -2020776945, 2020776948, width) as RectF?
            val z2 = animatedLayout.hasCutout
            throw NullPointerException()
        }

        @JvmStatic
        private fun computeScale(os: Array<Any?>): Any? {
            // os[0] must be the layout.
            val animatedLayout = os[0] as AnimatedLayout
            val i = dispatchCursor
            val i1 = i and 0x1f
            val i2 = i1 + ((i xor 0x1f) or i1)
            val i3 = i2 % 128
            eventCounter = i3
            if (i2 % 2 != 0) {
                val clipRect = animatedLayout.clipRect
                throw NullPointerException()
            }
            val clipRect = animatedLayout.clipRect
            if (clipRect != null) {
                // In landscape the scale follows height; otherwise, including a square view, it
                // follows width. For example, a clip height of 540 in a 1080-high view gives 0.5.
                if (animatedLayout.width > animatedLayout.height) {
                    val i4 = dispatchCursor
                    val i5 = (i4 xor 0x61) + ((i4 and 0x61) shl 1)
                    eventCounter = i5 % 128
                    val i6 = i5 % 2
                    // Float divided by Int is float division, so a zero view height gives Infinity
                    // or NaN rather than throwing.
                    val f = clipRect.height().toFloat() / animatedLayout.height
                    val i7 = eventCounter
                    val i8 = ((i7 or 0x1e) shl 1) - (i7 xor 0x1e) - 1
                    dispatchCursor = i8 % 128
                    val i9 = i8 % 2
                    return f
                }
                val f = clipRect.width().toFloat() / animatedLayout.width
                val i4 = dispatchCursor + 55
                eventCounter = i4 % 128
                val i5 = i4 % 2
                return f
            }
            val i4 = i3 xor 0x1f
            val i5 = (((i3 and 0x1f) or i4) shl 1) - (-i4).inv() - 1
            val i6 = i5 % 128
            dispatchCursor = i6
            val i7 = i5 % 2
            val i8 = i6 + 111
            eventCounter = i8 % 128
            val i9 = i8 % 2
            // Fallback scale used when updateFrame has not yet produced a clipRect.
            return 0.9f
        }
    }
}
