package com.jallelor.sdk.core.animation2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.ViewGroup

// This file shows part 2 of 10 of the AnimatedLayout class: its static helpers
// and the constructors, plus the screen rect, portrait mode and the paint setup helper.
// Members used here but declared in other parts of the class:
//   dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any?
// Member of PathShape used here:
//   PathShape.dispatchOp(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any?
class AnimatedLayout : ViewGroup {
    private var animating = false
    private var centerPath = PathShape()
    private var leftCursor: PathShape
    private var endState: PathShape
    private var framePath: Path
    private var maskPath: Path
    private val bounds: Rect
    private var activeIndex: Int
    private var accentColor: Int
    private val columns: Int
    private val errorColor: Int
    private val centerPaint: Paint
    private val clearPaint: Paint
    private val dimPaintBase: Paint
    private val gridPaint: Paint
    private val shadowPaint: Paint
    private val borderPaint: Paint
    private val accentPaint: Paint
    private var endHsv: FloatArray
    private var endValues: FloatArray
    private var alphaRatio: Float
    private var hasCutout: Boolean
    private val clearPaint2: Paint

    /**
     * All three constructors run the same body, so a change to one must be copied to the other
     * two.
     */
    constructor(context: Context) : super(context) {
        val os = arrayOfNulls<Any>(1)
        val os1 = arrayOfNulls<Any>(1)
        val os2 = arrayOfNulls<Any>(3)
        val pathShape1 = PathShape()
        os2[0] = pathShape1
        os2[1] = 0.0f
        val f = os2[1] as Float
        os2[2] = -6.0f
        // leftCursor and endState get the same op with the second value mirrored: -6 here and 6
        // for endState. Both share the 0.0f read back from os2[1].
        PathShape.dispatchOp(os2, -741095623, 741095625, System.identityHashCode(pathShape1))
        leftCursor = pathShape1
        val pathShape2 = PathShape()
        PathShape.dispatchOp(arrayOf(pathShape2, f, 6.0f), -741095623, 741095625, System.identityHashCode(pathShape2))
        endState = pathShape2
        framePath = Path()
        os1[0] = centerPath
        // centerPath is set at its declaration, before this body runs, so the op always gets a
        // built PathShape and maskPath is derived from it.
        maskPath = PathShape.dispatchOp(os1, 860440478, -860440477, System.identityHashCode(os1[0])) as Path
        bounds = Rect(0, 0, 300, 400)
        activeIndex = -1
        accentColor = Color.parseColor("#01AC41")
        columns = Color.parseColor("#1703fc")
        errorColor = Color.parseColor("#9c0e0e")
        centerPaint = Paint()
        clearPaint = Paint()
        dimPaintBase = Paint()
        gridPaint = Paint()
        shadowPaint = Paint()
        borderPaint = Paint()
        accentPaint = Paint()
        endHsv = FloatArray(3)
        endValues = FloatArray(3)
        alphaRatio = 0.3f
        // Portrait is assumed until setPortraitMode is called.
        hasCutout = true
        val paint = Paint()
        paint.style = Paint.Style.FILL
        // Alpha 0x4D is 77 of 255, about 30% opacity black. DST_OVER draws it only under pixels
        // that are already there.
        paint.color = Color.parseColor("#4D000000")
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER) as Xfermode
        clearPaint2 = paint
        os[0] = this
        // Runs last, after every val is assigned, so whatever it reads from this is already set.
        dispatch(os, 1046235765, -1046235765, System.identityHashCode(this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val os = arrayOfNulls<Any>(1)
        val os1 = arrayOfNulls<Any>(1)
        val os2 = arrayOfNulls<Any>(3)
        val pathShape1 = PathShape()
        os2[0] = pathShape1
        os2[1] = 0.0f
        val f = os2[1] as Float
        os2[2] = -6.0f
        PathShape.dispatchOp(os2, -741095623, 741095625, System.identityHashCode(pathShape1))
        leftCursor = pathShape1
        val pathShape2 = PathShape()
        PathShape.dispatchOp(arrayOf(pathShape2, f, 6.0f), -741095623, 741095625, System.identityHashCode(pathShape2))
        endState = pathShape2
        framePath = Path()
        os1[0] = centerPath
        maskPath = PathShape.dispatchOp(os1, 860440478, -860440477, System.identityHashCode(os1[0])) as Path
        bounds = Rect(0, 0, 300, 400)
        activeIndex = -1
        accentColor = Color.parseColor("#01AC41")
        columns = Color.parseColor("#1703fc")
        errorColor = Color.parseColor("#9c0e0e")
        centerPaint = Paint()
        clearPaint = Paint()
        dimPaintBase = Paint()
        gridPaint = Paint()
        shadowPaint = Paint()
        borderPaint = Paint()
        accentPaint = Paint()
        endHsv = FloatArray(3)
        endValues = FloatArray(3)
        alphaRatio = 0.3f
        hasCutout = true
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#4D000000")
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER) as Xfermode
        clearPaint2 = paint
        os[0] = this
        dispatch(os, 1046235765, -1046235765, System.identityHashCode(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val os = arrayOfNulls<Any>(1)
        val os1 = arrayOfNulls<Any>(1)
        val os2 = arrayOfNulls<Any>(3)
        val pathShape1 = PathShape()
        os2[0] = pathShape1
        os2[1] = 0.0f
        val f = os2[1] as Float
        os2[2] = -6.0f
        PathShape.dispatchOp(os2, -741095623, 741095625, System.identityHashCode(pathShape1))
        leftCursor = pathShape1
        val pathShape2 = PathShape()
        PathShape.dispatchOp(arrayOf(pathShape2, f, 6.0f), -741095623, 741095625, System.identityHashCode(pathShape2))
        endState = pathShape2
        framePath = Path()
        os1[0] = centerPath
        maskPath = PathShape.dispatchOp(os1, 860440478, -860440477, System.identityHashCode(os1[0])) as Path
        bounds = Rect(0, 0, 300, 400)
        activeIndex = -1
        accentColor = Color.parseColor("#01AC41")
        columns = Color.parseColor("#1703fc")
        errorColor = Color.parseColor("#9c0e0e")
        centerPaint = Paint()
        clearPaint = Paint()
        dimPaintBase = Paint()
        gridPaint = Paint()
        shadowPaint = Paint()
        borderPaint = Paint()
        accentPaint = Paint()
        endHsv = FloatArray(3)
        endValues = FloatArray(3)
        alphaRatio = 0.3f
        hasCutout = true
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#4D000000")
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER) as Xfermode
        clearPaint2 = paint
        os[0] = this
        dispatch(os, 1046235765, -1046235765, System.identityHashCode(this))
    }

    /**
     * Stays null until the setter is called.
     */
    var screenRect: Rect? = null
        get() {
            val i = dispatchCursor
            val i1 = i and 0x73
            val i2 = i xor 0x73 or i1
            // (a and b) + (a or b) equals a + b, so this is dispatchCursor + 0x73. For example, 1
            // gives 116, and eventCounter becomes 116 % 128 = 116.
            val i3 = (i1 and i2) + (i1 or i2)
            eventCounter = i3 % 128
            if (i3 % 2 != 0) {
                throw NullPointerException()
            }
            val rect = field
            val i4 = i and 0x13
            val i5 = ((i xor 0x13 or i4) shl 1) - ((i or 0x13) and i4.inv())
            eventCounter = i5 % 128
            if (i5 % 2 != 0) {
                throw NullPointerException()
            }
            return rect
        }
        set(value) {
            val i = dispatchCursor
            val i1 = i and 0x41
            // 2*(i or k) - (i xor k) equals i + k, so this is dispatchCursor + 0x41. For example,
            // 1 gives 66.
            val i2 = ((i xor 0x41 or i1) shl 1) - ((i or 0x41) and i1.inv())
            val i3 = i2 % 128
            eventCounter = i3
            val i4 = i2 % 2
            field = value
            val i5 = i3 and 0x29
            val i6 = -(-(i3 or 0x29))
            val i7 = (i5 xor i6) + ((i5 and i6) shl 1)
            dispatchCursor = i7 % 128
            if (i7 % 2 == 0) {
                throw NullPointerException()
            }
        }

    fun setPortraitMode(portrait: Boolean) {
        val i = dispatchCursor
        // This equals dispatchCursor + 0x25. For example, 1 gives 38, stored as 38 % 128.
        val i1 = ((i or 0x25) shl 1) - (i xor 0x25)
        val i2 = i1 % 128
        eventCounter = i2
        val i3 = i1 % 2
        hasCutout = portrait
        val i4 = i2 and 0xb.inv() or (i2.inv() and 0xb)
        val i5 = -(-((i2 and 0xb) shl 1))
        val i6 = (i4 and i5) + (i4 or i5)
        dispatchCursor = i6 % 128
        val i7 = i6 % 2
    }

    /**
     * dispatchCursor and eventCounter are shared by every instance. Each write takes the value
     * modulo 128, which keeps non-negative sums within 0..127.
     */
    companion object {
        private var dispatchCursor = 1
        private var eventCounter: Int = 0

        /**
         * Sets up the three stroke paints at width 6: shadowPaint is about 49% white with round
         * caps, borderPaint is opaque white with square caps, and accentPaint has round caps.
         */
        private fun initPaints(os: Array<Any?>): Any? {
            val i = 0
            val layout = os[0] as AnimatedLayout
            // With dispatchCursor at its start value of 1, this gives 60. The later write sets
            // dispatchCursor to (60 + 121) % 128 = 53.
            val i1 = dispatchCursor + 59
            eventCounter = i1 % 128
            val i2 = i1 % 2
            val paint = layout.shadowPaint
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 6.0f
            paint.strokeCap = Paint.Cap.ROUND
            paint.isAntiAlias = true
            paint.color = Color.parseColor("#7cFFFFFF")
            val paint1 = layout.borderPaint
            paint1.style = Paint.Style.STROKE
            paint1.strokeWidth = 6.0f
            paint1.strokeCap = Paint.Cap.SQUARE
            paint1.isAntiAlias = true
            // -1 is 0xFFFFFFFF, opaque white.
            paint1.color = -1
            val paint2 = layout.accentPaint
            paint2.style = Paint.Style.STROKE
            paint2.strokeWidth = 6.0f
            paint2.strokeCap = Paint.Cap.ROUND
            paint2.isAntiAlias = true
            // Copies accentColor at call time. Changing accentColor later does not change
            // accentPaint until this runs again.
            paint2.color = layout.accentColor
            val i3 = eventCounter + 121
            dispatchCursor = i3 % 128
            if ((if (i3 % 2 != 0) 1 else i) == 0) {
                throw NullPointerException()
            }
            return null
        }

        private fun setVisible(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            // os[1] must be a Boolean, or the cast throws ClassCastException.
            val booleanValue = os[1] as Boolean
            val i = eventCounter + 106 - 1
            val i1 = i % 128
            dispatchCursor = i1
            val i2 = if (i % 2 == 0) 51 else 65
            // Only this write changes the layout. The remaining arithmetic updates the shared
            // counters.
            layout.animating = booleanValue
            if (i2 != 65) {
                throw NullPointerException()
            }
            val i3 = (i1 and 0x24) + (i1 or 0x24)
            val i4 = (i3 and 0.inv()) + (i3 or -1)
            eventCounter = i4 % 128
            val i5 = i4 % 2
            return null
        }

        private fun getActiveIndex(os: Array<Any?>): Any? {
            val i = 0
            val layout = os[0] as AnimatedLayout
            val i1 = dispatchCursor
            val i2 = i1 and 0x63
            val i3 = (i2.inv() and (i1 or 0x63)) - (-(-(i2 shl 1))).inv() - 1
            eventCounter = i3 % 128
            val i4 = if (i3 % 2 != 0) 63 else 10
            // This is -1 until something else assigns activeIndex.
            val i5 = layout.activeIndex
            if (i4 != 10) {
                throw NullPointerException()
            }
            val i6 = (i1 xor 0x77 or (i1 and 0x77)) shl 1
            val i7 = -((i1.inv() and 0x77) or (i1 and 0x77.inv()))
            val i8 = ((i6 or i7) shl 1) - (i7 xor i6)
            eventCounter = i8 % 128
            if ((if (i8 % 2 != 0) 1 else i) != 0) {
                throw NullPointerException()
            }
            return i5
        }

        private fun getGridPaint(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val i = eventCounter
            val i1 = (i and 0xb) + (i or 0xb)
            dispatchCursor = i1 % 128
            val i2 = if (i1 % 2 == 0) 65 else 91
            // Returns the view's own Paint, so callers that change it change what this layout
            // draws.
            val paint = layout.gridPaint
            if (i2 != 91) {
                val i3 = 56 / 0
            }
            return paint
        }

        private fun updateStep(os: Array<Any?>): Any? {
            val os1 = arrayOfNulls<Any>(2)
            os1[0] = os[0] as AnimatedLayout
            // Any Number is accepted and truncated to Int. For example, 2.9 becomes 2.
            val intValue = (os[1] as Number).toInt()
            val i = dispatchCursor
            val i1 = i and 0x37.inv() or (i.inv() and 0x37)
            val i2 = -(-((i and 0x37) shl 1))
            val i3 = (i1 and i2) + (i2 or i1)
            eventCounter = i3 % 128
            val i4 = i3 % 2
            os1[1] = intValue
            // The index is passed both inside os1 and as the last argument.
            dispatch(os1, -2002373586, 2002373613, intValue)
            val i5 = dispatchCursor
            val i6 = i5 and 0x79
            val i7 = ((i5 or 0x79) and i6.inv()) - (i6 shl 1).inv() - 1
            eventCounter = i7 % 128
            if ((if (i7 % 2 != 0) 18 else 40) != 40) {
                throw NullPointerException()
            }
            return null
        }

        private fun createAnimator(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            // The value is widened or truncated to Long before being handed on with the layout.
            val longValue = (os[1] as Number).toLong()
            val i = eventCounter
            val i1 = (i and 0x79) + (i or 0x79)
            dispatchCursor = i1 % 128
            if ((if (i1 % 2 == 0) 86 else 32) == 86) {
                val animator = dispatch(arrayOf(layout, longValue), 1905284268, -1905284251,
                        System.identityHashCode(layout)) as ValueAnimator
                throw NullPointerException()
            }
            return dispatch(arrayOf(layout, longValue), 1905284268, -1905284251,
                    System.identityHashCode(layout)) as ValueAnimator
        }

        private fun getStartState(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val i = eventCounter
            val i1 = i and 7
            val i2 = i xor 7 or i1
            val i3 = (i1 and i2) + (i2 or i1)
            dispatchCursor = i3 % 128
            val i4 = if (i3 % 2 != 0) 1 else 0
            // Returns the stored leftCursor itself. Changes made by callers show up in this
            // layout.
            val state = layout.leftCursor
            if (i4 != 1) {
                throw NullPointerException()
            }
            return state
        }

        private fun getMainState(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            var i = dispatchCursor
            val i1 = i xor 0x5d
            val i2 = (i and 0x5d) shl 1
            val i3 = ((i1 or i2) shl 1) - (i1 xor i2)
            eventCounter = i3 % 128
            val i4 = if (i3 % 2 != 0) 15 else 44
            // Returns centerPath, the same shape maskPath was derived from in the constructors.
            val state = layout.centerPath
            if (i4 == 15) {
                throw NullPointerException()
            }
            i += 4
            val i5 = i - 1
            eventCounter = i5 % 128
            val i6 = i5 % 2
            return state
        }
    }
}
