package com.jallelor.sdk.core.animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import com.jallelor.sdk.core.utils.AnimationFactory
import com.jallelor.sdk.core.utils.AspectFitUtils
import kotlin.jvm.internal.Ref

/**
 * The face oval over the camera preview: the surround mask, the oval outline, its progress path and
 * their animations. Most members pack the receiver and their parameters into an array and go
 * through [dispatch], which picks the body by the sum of its two keys.
 */
class AnimatedLayout : ViewGroup {
    /**
     * Whether drawOverlay strokes the two guide shapes in its surround branch; beginAnimation sets
     * it true and setVisible (case 6) can change it.
     */
    private var animating = false
    /**
     * The oval in 300 x 400 space. Its path is stroked as the outline with centerPaint and,
     * through updatePaths, also becomes maskPath; handleFloatUpdate repositions and scales it
     * while a shimmer sequence runs.
     */
    internal var centerPath = PathShape()
    /**
     * Upper guide: the constructors give it the offsets (0, -6) and drawOverlay strokes it with
     * dimPaintBase; animateColorOrEnd runs its first check on it.
     */
    internal var leftCursor: PathShape
    /**
     * Lower guide: given the offsets (0, 6) and stroked with gridPaint; animateColorOrEnd runs its
     * second check on it.
     */
    internal var endState: PathShape
    /**
     * Stroked with accentPaint after everything else in each draw; case 34 replaces it and
     * clearInternalState sets it back to an empty Path.
     */
    internal var framePath: Path
    /**
     * Filled with the CLEAR paint to punch the oval out of everything drawn before it. Taken from
     * centerPath in the constructors and again by updatePaths on each size change.
     */
    private var maskPath: Path
    /**
     * Source rectangle of the shape space; drawBounds maps it onto clipRect so every shape scales
     * with the frame.
     */
    private val bounds: Rect
    /**
     * -1 is opaque white. It is the start colour of the shimmer's guide recolour and the target
     * colour of AnimationController2's transition.
     */
    private var ovalStrokeColor: Int
    /**
     * Accent colour: accentPaint's colour, the end colour of the guide recolour and, through
     * updateColor, the outline colour.
     */
    private var accentColor: Int
    private val columns: Int
    private val errorColor: Int
    /**
     * Outline paint. Its colour comes either from setOvalStrokeColor at alpha 255 or from
     * applyColor at alpha 180; initPaints sets only its stroke style, width and antialiasing.
     */
    internal val centerPaint: Paint
    /**
     * CLEAR mode: filling maskPath with it makes those pixels transparent, so whatever lies
     * beneath the view shows through the oval.
     */
    private val clearPaint: Paint
    /**
     * Stroke for the upper guide; case 27 always sets its colour together with gridPaint's.
     */
    internal val dimPaintBase: Paint
    /**
     * Stroke for the lower guide; its colour at the moment animateColorOrEnd runs is where the
     * colour transition starts.
     */
    internal val gridPaint: Paint
    private val shadowPaint: Paint
    private val borderPaint: Paint
    private val accentPaint: Paint
    private var endHsv: FloatArray
    /**
     * HSV triple of the accent, filled by updateColor and turned back into an outline colour by
     * applyColor.
     */
    private var endValues: FloatArray
    /**
     * Last target handed to animateAlphaRatio, kept in 0.3..1; the next call animates from it.
     * initDefaults puts it back to 0.3.
     */
    private var alphaRatio: Float
    /**
     * Set by setPortraitMode. When true, updateFrame keeps the frame's top at or below 15 % of the
     * view height; it is read only during a size change.
     */
    private var hasCutout: Boolean
    /**
     * Surround fill, translucent black with DST_OVER from the constructors; setSurroundColor
     * changes its colour but keeps the mode.
     */
    private val clearPaint2: Paint

    /**
     * Picks the drawOverlay branch: true draws only the cleared oval and its outline, false adds
     * the surround and the guides. initDefaults sets it true and beginAnimation sets it false.
     */
    private var clipEnabled = false
    /**
     * Created by beginAnimation. ScaleUpdateListener writes into it with a non-null assertion, so
     * animateProgress and createFloatAnimator need beginAnimation to have run first.
     */
    private var animState: AnimState? = null
    /**
     * Shimmer controller, made by the first runAnimation and then kept and reused by later calls.
     */
    private var listener: AnimationController? = null
    /**
     * Float frame computed by updateFrame from the view size; clipRect is its truncated copy.
     */
    private var frameBounds: RectF? = null
    /**
     * Only changes the order of the outline and the clear in drawOverlay's surround branch.
     */
    private var ready = false
    /**
     * Null until the first size change; while null, drawBounds applies no mapping and computeScale
     * returns 0.9.
     */
    private var clipRect: Rect? = null
    /**
     * drawOverlay draws nothing of its own while this is false.
     */
    private var drawEnabled = true
    /**
     * Created once by beginAnimation; applyRunningState does nothing while it is null.
     */
    private var controller: AnimationController2? = null

    /**
     * Builds the guides, the first mask, the paints and the surround fill, then runs initPaints
     * through key sum 0. initDefaults is not part of construction, so clipEnabled starts false and
     * the guides keep Paint's default black until a clearInternalState runs.
     */
    constructor(context: Context) : super(context) {
        // Drawn by onDraw although it is a ViewGroup.
        setWillNotDraw(false)
        val os = arrayOfNulls<Any>(1)
        val os1 = arrayOfNulls<Any>(1)
        val os2 = arrayOfNulls<Any>(3)
        val pathShape1 = PathShape()
        os2[0] = pathShape1
        os2[1] = 0.0f
        val f = os2[1] as Float
        os2[2] = -6.0f
        // Key sum 2 is the PathShape op that handleFloatUpdate uses to place a shape by x and y
        // offsets; here the upper guide gets (0, -6).
        PathShape.dispatchOp(os2, -741095623, 741095625, System.identityHashCode(pathShape1))
        leftCursor = pathShape1
        val pathShape2 = PathShape()
        // Same op for the lower guide with (0, 6); f is the 0 stored in os2 above.
        PathShape.dispatchOp(arrayOf(pathShape2, f, 6.0f), -741095623, 741095625, System.identityHashCode(pathShape2))
        endState = pathShape2
        framePath = Path()
        os1[0] = centerPath
        // Key sum 1 returns a Path from centerPath, the op drawOverlay also uses to stroke the
        // outline; it becomes the first mask.
        maskPath = PathShape.dispatchOp(os1, 860440478, -860440477, System.identityHashCode(os1[0])) as Path
        // The 300 x 400 shape space that drawBounds maps onto clipRect.
        bounds = Rect(0, 0, 300, 400)
        ovalStrokeColor = -1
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
        // Alpha 0x4D of 0xFF, roughly 30 % black.
        paint.color = Color.parseColor("#4D000000")
        // DST_OVER puts this fill beneath pixels already on the canvas instead of over them.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER) as Xfermode
        clearPaint2 = paint
        os[0] = this
        // Key sum 0 routes to initPaints, which needs every paint field above to exist.
        dispatch(os, 1046235765, -1046235765, System.identityHashCode(this))
    }

    /**
     * Same steps as the first constructor, so a change to the set-up has to be made in all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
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
        ovalStrokeColor = -1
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
     * Same set-up again, with the style attribute passed on to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setWillNotDraw(false)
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
        ovalStrokeColor = -1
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
     * The whole view as Rect(0, 0, width, height), set by onSizeChanged through case 16.
     * drawOverlay's surround branch dereferences it, so that branch needs a size change to have
     * happened.
     */
    var screenRect: Rect? = null
        get() {
            val i = dispatchCursor
            val i1 = i and 0x73
            val i2 = i xor 0x73 or i1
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

    /**
     * Only stores the flag; the frame changes at the next onSizeChanged, when updateFrame reads
     * hasCutout.
     */
    fun setPortraitMode(portrait: Boolean) {
        val i = dispatchCursor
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
     * Update callback for createScaleAnimator: each animated value goes into
     * animState.scaleMultiplier and triggers a redraw, so animState must be non-null while it
     * runs.
     */
    private class ScaleUpdateListener(private val layout: AnimatedLayout) : Function1<Float, Unit> {
        override fun invoke(value: Float) {
            layout.animState!!.scaleMultiplier = value
            layout.invalidate()
        }
    }

    /**
     * Called from clearInternalState. The dispatch below passes -1 to case 27, painting both
     * guides opaque white.
     */
    private fun initDefaults() {
        alphaRatio = 0.3f
        clipEnabled = true
        // invokes the member selected by the key pair
        dispatch(arrayOf<Any?>(this, -1), -2002373586, 2002373613, -1)
    }

    private fun animateAlphaRatio(progress: Float, duration: Long) {
        // maps progress in 0..1 onto the ratio range 0.3..1
        val target = progress * 0.7f + 0.3f
        // Key sum 10 is createScaleAnimator, so this animates from the previous target to the new
        // one and writes into animState. Example: progress 0.5 gives 0.5 * 0.7 + 0.3 = 0.65, and a
        // following call with 1.0 then runs from 0.65 to 1.
        val animator = dispatch(
            arrayOf<Any?>(this, alphaRatio, target, duration),
            -395896392, 395896402, System.identityHashCode(this)
        ) as ValueAnimator
        // Only a call whose target reaches the top of the range gets the end notifier.
        if (target == 1.0f) {
            animator.addListener(AnimationEndNotifier(this))
        }
        // Stored before the animator starts, so a call made mid-animation starts from this target
        // rather than from the value on screen.
        alphaRatio = target
        animator.start()
    }

    /**
     * Reached through case 10 from both animateAlphaRatio and createFloatAnimator.
     */
    private fun createScaleAnimator(from: Float, to: Float, duration: Long): ValueAnimator {
        val update: Function1<Float, Unit> = ScaleUpdateListener(this)
        return AnimationFactory.createFloatRangeAnimator(from, to, duration, update)
    }

    /**
     * Replaces any earlier state; beginAnimation calls this after clearInternalState.
     */
    private fun createAnimState() {
        val state = AnimState()
        animState = state
        AnimState.dispatch(arrayOf<Any?>(state), 1982745038, -1982745037, System.identityHashCode(state))
    }

    /**
     * Skipped while no state exists, as on a clearInternalState before the first beginAnimation.
     */
    private fun notifyAnimState() {
        val state = animState
        if (state != null) {
            AnimState.dispatch(arrayOf<Any?>(state), -660602216, 660602228, System.identityHashCode(state))
        }
    }

    /**
     * Reached from runAnimation through case 9. Through key sum 5 of AnimationController.dispatch,
     * width becomes the sequence duration and height the start delay, both in milliseconds.
     */
    private fun startShimmer(dispatchStart: Function0<*>, dispatchEnd: Runnable?, width: Int, height: Int) {
        // only one controller is created per layout; it starts a new sequence once the last one ended
        if (listener == null) {
            val shimmer = AnimationController(this)
            listener = shimmer
        }
        // Key sum 5 is createStartSequence, which returns at once while the controller still holds
        // a set; resetAnimation is the shown step that releases it.
        AnimationController.dispatch(
            arrayOf<Any?>(listener, dispatchStart, dispatchEnd, width, height),
            -798037317, 798037322, width
        )
    }

    /**
     * Alpha goes back to 255 because applyColor leaves it at 180. The stored value also becomes
     * the start colour of the next shimmer's guide recolour.
     */
    fun setOvalStrokeColor(color: Int) {
        ovalStrokeColor = color
        centerPaint.color = color
        centerPaint.alpha = 255
        invalidate()
    }

    /**
     * Keeps the DST_OVER mode; the colour is seen only in the surround branch, while clipEnabled
     * is false.
     */
    fun setSurroundColor(color: Int) {
        clearPaint2.color = color
        invalidate()
    }

    // Every body below runs through the shared dispatcher, selected by the key pair
    fun setRunning(running: Boolean) {
        // Key sum 20 is applyRunningState: with a controller, true starts the guide animation and
        // false stops it; without one nothing happens.
        dispatch(
            arrayOf<Any?>(
                this,
                running
            ),
            1046027328,
            -1046027308,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 25: initDefaults, initPaints, the oval back to scale 1 at (0, 0), an empty accent
     * path, then notifyAnimState. Because initDefaults runs, this leaves clipEnabled true.
     */
    private fun clearInternalState() {
        dispatch(
            arrayOf<Any?>(this),
            605157761,
            -605157736,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 7 is applyColor: the outline takes the colour held in endValues at alpha 180.
     */
    private fun refreshState() {
        dispatch(
            arrayOf<Any?>(this),
            -164837383,
            164837390,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 1 hands the value to a PathInvalidateLambda made for this layout.
     */
    fun setProgress(progress: Float) {
        dispatch(
            arrayOf<Any?>(
                this,
                progress
            ),
            15120016,
            -15120015,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 27 sets both guide paints to value and redraws.
     */
    private fun applyColorValue(value: Int) {
        dispatch(
            arrayOf<Any?>(
                this,
                value
            ),
            -2002373586,
            2002373613,
            value
        )
    }

    /**
     * Key sum 17: a 0 to 1 float animator over duration whose updates go to a PathProgressUpdater;
     * the shimmer plays it alongside its growth sequence.
     */
    private fun createAnimator(duration: Long): ValueAnimator {
        return dispatch(
            arrayOf<Any?>(
                this,
                duration
            ),
            1905284268,
            -1905284251,
            System.identityHashCode(this)
        ) as ValueAnimator
    }

    /**
     * Key sum 30. The order inside matters: clearInternalState sets clipEnabled true, so
     * clipEnabled is cleared after it, and the state is recreated before setRunning(true) starts
     * the controller.
     */
    fun beginAnimation() {
        dispatch(
            arrayOf<Any?>(this),
            -1078052361,
            1078052391,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 39 lays out every child at (0, 0) with the layout's own size; for example left 0,
     * top 0, right 1080, bottom 1920 makes each child 1080 x 1920.
     */
    protected override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        dispatch(
            arrayOf<Any?>(
                this,
                changed,
                left,
                top,
                right,
                bottom
            ),
            -715584583,
            715584622,
            left
        )
    }

    private fun resolveColor(): Int {
        return dispatch(
            arrayOf<Any?>(this),
            1951989745,
            -1951989724,
            System.identityHashCode(this)
        ) as Int
    }

    /**
     * Key sum 38: 15 % of the view height, e.g. 300 for a 2000 px view; updateFrame uses it as the
     * highest allowed top for the frame.
     */
    private fun computeRadius(): Float {
        return dispatch(
            arrayOf<Any?>(this),
            -1332788249,
            1332788287,
            System.identityHashCode(this)
        ) as Float
    }

    /**
     * Key sum 19 is computeScale: the frame's share of the view along the view's shorter side, or
     * 0.9 before any frame exists.
     */
    fun currentProgress(): Float {
        return dispatch(
            arrayOf<Any?>(this),
            -2048580631,
            2048580650,
            System.identityHashCode(this)
        ) as Float
    }

    /**
     * Key sum 32 replaces maskPath with centerPath's current path.
     */
    private fun updatePaths() {
        dispatch(
            arrayOf<Any?>(this),
            305797379,
            -305797347,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 16 records the view as screenRect, recomputes frameBounds and clipRect, then
     * refreshes the mask; only the new width and height are read.
     */
    protected override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        dispatch(
            arrayOf<Any?>(
                this,
                width,
                height,
                oldWidth,
                oldHeight
            ),
            -1467691587,
            1467691603,
            width
        )
    }

    /**
     * Key sum 24 is drawOverlay.
     */
    protected override fun onDraw(canvas: Canvas) {
        dispatch(
            arrayOf<Any?>(
                this,
                canvas
            ),
            243252372,
            -243252348,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 9 is startShimmer; startValue becomes the sequence duration and endValue the start
     * delay. Example: (onEnd, cb, 1500, 300) waits 300 ms, recolours the guides until 500 ms, then
     * grows the oval and runs the path animator until 2000 ms.
     */
    fun runAnimation(onEnd: () -> Unit, callback: Runnable, startValue: Int, endValue: Int) {
        dispatch(
            arrayOf<Any?>(
                this,
                onEnd,
                callback,
                startValue,
                endValue
            ),
            1128266141,
            -1128266132,
            startValue
        )
    }

    /**
     * Key sum 29 is setRunning(true).
     */
    fun resume() {
        dispatch(
            arrayOf<Any?>(this),
            698704248,
            -698704219,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 3: cancels the shimmer set, then resetAnimation releases it so the next runAnimation
     * can build another, then clears the paths and redraws.
     */
    fun reset() {
        dispatch(
            arrayOf<Any?>(this),
            -1193971853,
            1193971856,
            System.identityHashCode(this)
        )
    }

    /**
     * Same key pair as animateAlphaRatio's animator, so this is createScaleAnimator and also
     * writes into animState.
     */
    private fun createFloatAnimator(from: Float, to: Float, duration: Long): ValueAnimator {
        return dispatch(
            arrayOf<Any?>(
                this,
                from,
                to,
                duration
            ),
            -395896392,
            395896402,
            System.identityHashCode(this)
        ) as ValueAnimator
    }

    /**
     * Key sum 37 is animateAlphaRatio.
     */
    fun animateProgress(progress: Float, duration: Long) {
        dispatch(
            arrayOf<Any?>(
                this,
                progress,
                duration
            ),
            -534370133,
            534370170,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 36 cancels the shimmer set and then stops the guide animation. Unlike reset it does
     * not release the set, and createStartSequence refuses to build while one is held.
     */
    fun stop() {
        dispatch(
            arrayOf<Any?>(this),
            -389998329,
            389998365,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 4 passes the shimmer controller, if any, to handleAnimationStop, which cancels its
     * set without releasing it.
     */
    private fun cancelAnimations() {
        dispatch(
            arrayOf<Any?>(this),
            -989722206,
            989722210,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 15 converts the accent into HSV in endValues, then applyColor paints the outline
     * with it at alpha 180.
     */
    internal fun updateColor() {
        dispatch(
            arrayOf<Any?>(this),
            -1635795454,
            1635795469,
            System.identityHashCode(this)
        )
    }

    /**
     * Key sum 0 is initPaints, which restores the stroke set-up of every paint.
     */
    private fun invalidateState() {
        dispatch(
            arrayOf<Any?>(this),
            1046235765,
            -1046235765,
            System.identityHashCode(this)
        )
    }

    /**
     * Runs the guide animation: the two outlines circling the oval with the progress path, then
     * their fade and colour change.
     */
    class AnimationController2(private val host: AnimatedLayout) {
        /**
         * The return animator started by stopAnimations; dispatch cases 0 and 3 set and read it.
         */
        private var alphaAnimator: ValueAnimator? = null
        /**
         * True from startAnimations until the next stopAnimations. stopAnimations touches animator
         * only while this is true, which keeps the lateinit read after its first assignment.
         */
        private var isRunning = false
        /**
         * When true, startAnimations plays only the offset animator and leaves animator2 out; case
         * 10 reads it.
         */
        private var cancelled = false
        /**
         * Replaced with a fresh offset animator on each startAnimations.
         */
        lateinit var animator: ValueAnimator
        /**
         * Built once at construction and reused by every start.
         */
        val animator2: Animator = createProgressAnimator()
        /**
         * Ended by animateColorOrEnd when either PathShape check fails.
         */
        val animatorSet: AnimatorSet = AnimatorSet()

        // Paused runs the end preparation, otherwise the start preparation
        fun setPaused(paused: Boolean) {
            if (!paused) {
                startAnimations(arrayOf(this))
                return
            }
            stopAnimations(arrayOf(this))
        }

        private fun createProgressAnimator(): ValueAnimator {
            // Shared with the listener, which reads the last reported value
            val progress = Ref.FloatRef()
            // Linear from 0 to 0.3 over 2000 ms, so progress reads 0.15 at 1000 ms. Each update
            // stores the value in progress and redraws the host with the new progress path.
            val animator = AnimationFactory.createFloatRangeAnimator(0.0F, 0.3F, 2000L, ProgressUpdater(host, progress))
            animator.interpolator = LinearInterpolator()
            // The start handler shares the same FloatRef, so it sees the last value
            // ProgressUpdater stored.
            animator.addListener(AnimationStartHandler(this, progress))
            return animator
        }

        companion object {
            private var dispatchCursor = 1
            private var eventCounter = 0

            /**
             * Picks the body by a + b.
             */
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
                // Cast before the switch, so every caller must pass the controller as the first
                // element, whichever case it wants.
                val controller = args[0] as AnimationController2
                return when (a + b) {
                    0 -> {
                        // Case 0 stores args[1] as alphaAnimator; null is accepted.
                        controller.alphaAnimator = args[1] as ValueAnimator?
                        null
                    }
                    3 -> controller.alphaAnimator
                    // Fades both outlines out, then stops drawing them.
                    4 -> AnimationFactory.createTimeAnimator(PaintAlphaUpdater(controller.host)).apply {
                        addListener(AnimationEndListener(controller.host))
                    }
                    // Inverted: applyRunningState's running true means not paused, which starts
                    // the animations.
                    5 -> controller.setPaused(!(args[1] as Boolean))
                    // Case 6 builds the offset animator that startAnimations plays; its end
                    // handler receives this controller.
                    6 -> AnimationFactory.createPointAnimator(OffsetUpdater(controller.host)).apply {
                        addListener(AnimationEndHandler(controller))
                    }
                    // Takes the progress path back from the given value to 0.
                    8, 9 -> FloatValueLambda(controller.host).let { update ->
                        AnimationFactory.createFloatRangeAnimator((args[1] as Number).toFloat(), 0.0F, 200L) { update(it) }
                    }
                    // Case 10 reports whether animator2 is left out of the next start.
                    10 -> controller.cancelled
                    // Case 15 runs an ARGB animation from args[1] to args[2], each colour going to
                    // an AnimationValueLambda for the host.
                    15 -> AnimationValueLambda(controller.host).let { update ->
                        AnimationFactory.createArgbAnimator(args[1] as Int, args[2] as Int) { update(it) }
                    }
                    16 -> animateColorOrEnd(args)
                    else -> null
                }
            }
            // Starts the colour transition when both host checks pass, otherwise ends the running set.
            @JvmStatic
            private fun animateColorOrEnd(args: Array<Any?>): Any? {
                val overlay = args[0] as AnimationController2
                val providerArgs = arrayOfNulls<Any>(1)
                // Host case 28 returns leftCursor; PathShape op 3 on it gives the first check.
                providerArgs[0] = AnimatedLayout.dispatch(arrayOf<Any?>(overlay.host), 1726436121, -1726436093,
                    System.currentTimeMillis().toInt()) as PathShape
                if (PathShape.dispatchOp(providerArgs, 1354493360, -1354493357,
                        System.identityHashCode(providerArgs[0])) as Boolean) {
                    val secondArgs = arrayOfNulls<Any>(1)
                    // Host case 13 returns endState for the second check.
                    secondArgs[0] = AnimatedLayout.dispatch(arrayOf<Any?>(overlay.host), -1166445466, 1166445479,
                        System.currentTimeMillis().toInt()) as PathShape
                    if (PathShape.dispatchOp(secondArgs, 1354493360, -1354493357,
                            System.identityHashCode(secondArgs[0])) as Boolean) {
                        // Host case 22 returns gridPaint, so the transition starts from the
                        // guides' current colour.
                        val color = (AnimatedLayout.dispatch(arrayOf<Any?>(overlay.host), -897494437, 897494459,
                            System.currentTimeMillis().toInt()) as Paint).color
                        // Host case 23 returns ovalStrokeColor, the target colour.
                        val target = AnimatedLayout.dispatch(arrayOf<Any?>(overlay.host), 410893005, -410892982,
                            System.currentTimeMillis().toInt()) as Int
                        (dispatch(arrayOf<Any?>(overlay, color, target), 932851747, -932851732, color) as ValueAnimator).start()
                        return null
                    }
                }
                // Reached when either check fails; end() moves the set to its end values instead
                // of dropping them as cancel() would.
                overlay.animatorSet.end()
                return null
            }

            // Builds the animator and plays it, together with the second animator unless cancelled.
            @JvmStatic
            private fun startAnimations(args: Array<Any?>): Any? {
                val overlay = args[0] as AnimationController2
                // Key sum 6 builds a new offset animator for each start.
                overlay.animator = dispatch(arrayOf<Any?>(overlay), 2139183722, -2139183716,
                    System.identityHashCode(overlay)) as ValueAnimator
                val set = AnimatorSet()
                // animator2 goes from 0 to 0.3 in 2000 ms alongside the offset animator unless
                // cancelled is set.
                if (!overlay.cancelled) {
                    set.play(overlay.animator2).with(overlay.animator)
                } else {
                    set.play(overlay.animator)
                }
                set.start()
                // Set only after animator is assigned, which stopAnimations depends on.
                overlay.isRunning = true
                return null
            }

            // Cancels a running animator, or else starts the fade animator.
            @JvmStatic
            private fun stopAnimations(args: Array<Any?>): Any? {
                val overlay = args[0] as AnimationController2
                if (overlay.isRunning) {
                    overlay.isRunning = false
                    // A running offset animator is just cancelled and no return animator is built.
                    if (overlay.animator.isRunning) {
                        overlay.animator.cancel()
                        return null
                    }
                    // Key sum 9 runs from 0.3, the end value of animator2, back to 0 over 200 ms;
                    // the result is kept in alphaAnimator before it starts.
                    val fade = dispatch(arrayOf<Any?>(overlay, 0.3f), 350785626, -350785617,
                        System.identityHashCode(overlay)) as ValueAnimator?
                    overlay.alphaAnimator = fade
                    fade?.start()
                }
                return null
            }
        }
    }

    /**
     * Plays a one-shot sequence on the host: the guides change from the oval stroke colour to the
     * accent, then the oval grows from scale 1 to 2 while the host's path animator runs. At most
     * one set is held at a time, and it has to be released before another is built.
     */
    class AnimationController(private val host: AnimatedLayout) {

        // Does nothing while a set is already prepared
        private fun createStartSequence(
            doneBlock: () -> Unit,
            startBlock: Runnable?,
            timeBeforeDot: Int,
            defaultAlpha: Int,
        ) {
            if (animatorSet != null) {
                return
            }
            // The named arguments carry the mapping: timeBeforeDot is the duration and
            // defaultAlpha the start delay, both in milliseconds.
            animatorSet = createSequenceSet(
                lambda = doneBlock,
                duration = timeBeforeDot.toLong(),
                startDelay = defaultAlpha.toLong()
            )

            // startBlock is optional; without it no end listener is attached to the set.
            if (startBlock != null) {
                animatorSet?.addListener(EndAnimationListener(this, startBlock))
            }
            animatorSet?.start()
        }

        // Color change first, then the sequence together with the host's animator
        private fun createSequenceSet(
            lambda: () -> Unit,
            duration: Long,
            startDelay: Long,
        ): AnimatorSet {
            val colorAnimator = createColorAnimator()
            val sequence = createSequence(lambda, duration)
            // host.createAnimator is key sum 17, a 0 to 1 animator given the same duration as the
            // growth, so both finish together.
            val parallelAnimator = host.createAnimator(duration)
            val set = AnimatorSet()
            // The delay comes before the colour step, so nothing visible changes until startDelay
            // has passed.
            set.startDelay = startDelay
            set.play(colorAnimator).before(sequence)
            set.play(sequence).with(parallelAnimator)
            return set
        }

        /**
         * The two colours are read when the set is built, so a later setOvalStrokeColor does not
         * affect a prepared set. Each frame goes through onColorUpdate to handleIntUpdate over 200
         * ms.
         */
        private fun createColorAnimator() = ValueAnimator.ofObject(
            ArgbEvaluator(),
            host.ovalStrokeColor,
            host.accentColor
        ).setDuration(200).apply {
            addUpdateListener { valueAnimator: ValueAnimator ->
                onColorUpdate(host, valueAnimator)
            }
        }


        /**
         * Scale factor from 1 to 2; AccelerateInterpolator makes the growth slow at first and
         * fastest at the end. Each frame goes through onSequenceUpdate to handleFloatUpdate.
         */
        private fun createSequence(
            lambda: () -> Unit,
            duration: Long,
        ): ValueAnimator = ValueAnimator.ofFloat(1F, 2F).setDuration(duration)
            .apply {
                interpolator = AccelerateInterpolator()
                addListener(
                    StartAnimationListener(
                        lambda,
                        host
                    )
                )
                addUpdateListener { listener: ValueAnimator ->
                    onSequenceUpdate(host, listener)
                }
            }

        /**
         * Releasing the set is what lets createStartSequence build a new one.
         */
        private fun cancelAnimations() {
            animatorSet = null
        }

        companion object {
            // Opaque state, stepped on every call
            private var dispatchCursor = 1
            private var eventCounter = 0

            /**
             * Picks the body by a + b.
             */
            @JvmStatic
            @Suppress("UNCHECKED_CAST")
            fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
                return when (a + b) {
                    0 -> (args[0] as AnimationController).createSequence(args[1] as () -> Unit, args[2] as Long)
                    1 -> (args[0] as AnimationController).createColorAnimator()
                    2 -> (args[0] as AnimationController).createSequenceSet(args[1] as () -> Unit, args[2] as Long, args[3] as Long)
                    3 -> handleIntUpdate(args)
                    4 -> handleAnimationStop(args)
                    5 -> (args[0] as AnimationController).createStartSequence(
                        args[1] as () -> Unit, args[2] as Runnable?, args[3] as Int, args[4] as Int
                    )
                    6 -> (args[0] as AnimationController).cancelAnimations()
                    7 -> handleFloatUpdate(args)
                    else -> null
                }
            }
            /**
             * Colour frame: an Int value is routed through host case 14 to case 27, so both guides
             * take it; ArgbEvaluator yields Int values, and any other type is ignored.
             */
            private fun handleIntUpdate(args: Array<Any?>): Any? {
                val layout = args[0] as AnimatedLayout
                val animator = args[1] as ValueAnimator
                val step = eventCounter
                val step1 = step and 0x73
                val step2 = step1 - ((step xor 0x73) or step1).inv() - 1
                dispatchCursor = step2 % 128
                val step3 = step2 % 2
                val animatedValue = animator.animatedValue
                val intValue: Int?
                if ((if (animatedValue is Int) 52 else 67) != 52) {
                    val s4 = dispatchCursor
                    val s5 = s4 and 0x7d
                    val s6 = ((s4 or 0x7d) and s5.inv()) + (s5 shl 1)
                    eventCounter = s6 % 128
                    val s7 = s6 % 2
                    intValue = null
                } else {
                    val s4 = dispatchCursor
                    val s5 = (s4 and 0x13.inv()) or (s4.inv() and 0x13)
                    val s6 = (s4 and 0x13) shl 1
                    val s7 = ((s5 or s6) shl 1) - (s6 xor s5)
                    eventCounter = s7 % 128
                    if ((if (s7 % 2 != 0) 59 else 48) != 48) {
                        intValue = animatedValue as Int
                        7 / 0
                    } else {
                        intValue = animatedValue as Int
                    }
                }
                if ((if (intValue != null) 99 else 57) != 57) {
                    val s4 = dispatchCursor
                    val s5 = ((s4 or 8) shl 1) - (s4 xor 8) - 1
                    eventCounter = s5 % 128
                    val s7 = s5 % 2
                    AnimatedLayout.dispatch(arrayOf(layout, (intValue as Number).toInt()),
                        513968121,
                        -513968107,
                        intValue.toInt())
                    val s8 = eventCounter
                    val s9 = s8 and 0x3b
                    val s10 = ((((s8 xor 0x3b) or s9) shl 1) - ((s8 or 0x3b) and s9.inv()))
                    dispatchCursor = s10 % 128
                    val s11 = s10 % 2
                }
                val s12 = dispatchCursor
                val s13 = ((s12 or 0x77) shl 1) - (s12 xor 0x77)
                eventCounter = s13 % 128
                val s14 = s13 % 2
                return null
            }
            /**
             * Growth frame: for value f it places centerPath by the centring offsets, passes f to
             * PathShape op 4 and redraws. Example: f = 1.5 gives (300 - 450) / 2 = -75 and (400 -
             * 600) / 2 = -100; f = 1 gives 0 and 0, and f = 2 gives -150 and -200.
             */
            private fun handleFloatUpdate(args: Array<Any?>): Any? {
                val fallback = 0
                val view = (args[0] as AnimatedLayout)
                val animator = (args[1] as ValueAnimator)
                val step1 = eventCounter
                val step2 = ((step1 and 7.inv()) or (step1.inv() and 7)) + ((step1 and 7) shl 1)
                dispatchCursor = step2 % 128
                val step3 = step2 % 2
                val animatedValue = animator.animatedValue
                val f: Float?
                if ((if (animatedValue is Float) 90 else 93) != 90) {
                    val s4 = dispatchCursor
                    val s5 = s4 and 3
                    val s6 = (((s4 xor 3) or s5) shl 1) - ((s4 or 3) and s5.inv())
                    eventCounter = s6 % 128
                    val s7 = s6 % 2
                    f = null
                } else {
                    val s4 = dispatchCursor
                    val s5 = s4 and 0x61
                    val s6 = (((s4 xor 0x61) or s5) shl 1) - (-((s4 or 0x61) and s5.inv())).inv() - 1
                    val s7 = s6 % 128
                    eventCounter = s7
                    if ((if (s6 % 2 != 0) 0 else 1) != 1) {
                        val f1 = (animatedValue as Float)
                        (null as Any).hashCode()
                        throw NullPointerException()
                    } else {
                        f = animatedValue as Float
                        val s8 = s7 and 0x6f
                        val s9 = (((s7 xor 0x6f) or s8) shl 1) - ((s7 or 0x6f) and s8.inv())
                        dispatchCursor = s9 % 128
                        val s10 = s9 % 2
                    }
                }
                if ((if (f != null) 1 else fallback) != 0) {
                    val s4 = dispatchCursor
                    val s5 = s4 and 0x2d
                    val s6 = ((s4 xor 0x2d) or s5) shl 1
                    val s7 = -((s4 or 0x2d) and s5.inv())
                    val s10 = (s6 xor s7) + ((s7 and s6) shl 1)
                    eventCounter = s10 % 128
                    val s11 = s10 % 2
                    val floatValue = (f as Number).toFloat()
                    // Host case 33 returns centerPath; it is fetched again after the move, so the
                    // second op acts on the same shape.
                    AnimatedLayout.dispatch(arrayOf(view),
                        -1132563803,
                        1132563836,
                        System.currentTimeMillis().toInt()).let { it1 ->
                        it1 as PathShape
                        // Offsets that keep the scaled 300 x 400 area centred
                        PathShape.dispatchOp(arrayOf(
                            it1,
                            (300.0f - floatValue * 300.0f) / 2.0f,
                            (400.0f - floatValue * 400.0f) / 2.0f),
                            -741095623,
                            741095625,
                            System.identityHashCode(it1))
                        AnimatedLayout.dispatch(arrayOf(view), -1132563803, 1132563836, System.currentTimeMillis().toInt())
                    }.let { it2 ->
                        it2 as PathShape
                        // Op 4 receives the factor itself rather than the offsets.
                        PathShape.dispatchOp(arrayOf(it2, floatValue),
                            1141374713,
                            -1141374709,
                            System.identityHashCode(it2))
                        view.invalidate()
                        val s12 = dispatchCursor
                        val s13 = s12 and 0x63
                        val s14 = -(-((s12 xor 0x63) or s13))
                        val s15 = (s13 xor s14) + ((s14 and s13) shl 1)
                        eventCounter = s15 % 128
                        val s16 = s15 % 2
                    }
                }
                val s17 = eventCounter
                val s18 = (s17 or 0x33) shl 1
                val s19 = s17 xor 0x33
                val arg = s18 - s19
                dispatchCursor = arg % 128
                val s20 = arg % 2
                return null
            }
            /**
             * Cancels the held set but keeps the reference, so createStartSequence still refuses
             * to build a new one.
             */
            private fun handleAnimationStop(args: Array<Any?>): Any? {
                val controller = args[0] as AnimationController
                val step = dispatchCursor
                val step1 = step xor 0x4b
                val step2 = (((step and 0x4b) or step1) shl 1) - step1
                eventCounter = step2 % 128
                val step3 = if (step2 % 2 != 0) 1 else 0
                val set = controller.animatorSet
                if (step3 == 1) {
                    (null as Any).hashCode()
                    throw NullPointerException()
                }
                if ((if (set != null) 36 else 25) == 36) {
                    val s4 = step and 0x15
                    val s5 = -(-(step or 0x15))
                    val s6 = ((s4 or s5) shl 1) - (s4 xor s5)
                    eventCounter = s6 % 128
                    val s7 = s6 % 2
                    set!!.cancel()
                    val s8 = eventCounter
                    val s9 = ((s8 xor 0x6b) or (s8 and 0x6b)) shl 1
                    val s10 = -((s8.inv() and 0x6b) or (s8 and 0x6b.inv()))
                    val s11 = ((s9 or s10) shl 1) - (s10 xor s9)
                    dispatchCursor = s11 % 128
                    val s12 = s11 % 2
                }
                val s13 = dispatchCursor + 65 - 1
                val s14 = (s13 and 0.inv()) + (s13 or -1)
                eventCounter = s14 % 128
                if ((if (s14 % 2 != 0) 31 else 55) != 55) {
                    throw NullPointerException()
                }
                return null
            }
            /**
             * Key sum 3 routes a colour frame to handleIntUpdate.
             */
            private fun onColorUpdate(layout: AnimatedLayout, animator: ValueAnimator) {
                dispatch(arrayOf(layout, animator), 1791287831, -1791287828, System.currentTimeMillis().toInt())
            }
            /**
             * Key sum 7 routes a growth frame to handleFloatUpdate.
             */
            private fun onSequenceUpdate(layout: AnimatedLayout, animator: ValueAnimator) {
                dispatch(arrayOf(layout, animator), -1351406651, 1351406658, System.currentTimeMillis().toInt())
            }

            /**
             * Key sum 4 cancels the controller's held set through handleAnimationStop; nothing is
             * returned.
             */
            @JvmStatic
            fun isRunning(controller: AnimationController) {
                dispatch(arrayOf(controller), 1474800120, -1474800116, System.currentTimeMillis().toInt())
            }
        }

        /**
         * Set by createStartSequence and cleared by cancelAnimations (key sum 6), which
         * resetAnimation reaches; while set, it blocks another start.
         */
        private var animatorSet: AnimatorSet? = null

        /**
         * Key sum 6 clears the set; the host's reset calls it after cancelling.
         */
        fun resetAnimation() {
            dispatch(arrayOf(this), 833636812, -833636806, System.identityHashCode(this))
        }

        /**
         * Key sum 0 is createSequence.
         */
        private fun createValueAnimator(
            function: () -> Unit,
            l: Long,
        ): ValueAnimator =
            dispatch(arrayOf(this, function, l), -872080808, 872080808, System.identityHashCode(this)) as ValueAnimator

        /**
         * Key sum 1 is createColorAnimator.
         */
        private fun createAnimator(): ValueAnimator =
            dispatch(arrayOf(this), -1836258276, 1836258277, System.identityHashCode(this)) as ValueAnimator

        /**
         * Key sum 2 is createSequenceSet, with l as the duration and l1 as the start delay.
         */
        private fun createAnimatorSet(
            function: () -> Unit,
            l: Long,
            l1: Long,
        ): AnimatorSet =
            dispatch(arrayOf(this, function, l, l1), -1511861287, 1511861289, System.identityHashCode(this)) as AnimatorSet

        /**
         * Key sum 5 is createStartSequence, the same route startShimmer takes; i is the duration
         * and i1 the start delay.
         */
        fun scheduleAnimation(
            function: () -> Unit,
            runnable: Runnable,
            i: Int,
            i1: Int,
        ) {
            dispatch(arrayOf(this, function, runnable, i, i1), -798037317, 798037322, i.toInt())
        }
    }

    /**
     * super.onDraw can be called only from an instance member, so the companion's drawOverlay
     * reaches View's onDraw through this.
     */
    private fun superOnDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    companion object {
        private var dispatchCursor = 1
        private var eventCounter: Int = 0

        /**
         * Sets up the stroke paints at width 6: shadowPaint is about 49% white with round
         * caps, borderPaint is opaque white with square caps, and accentPaint has round caps.
         */
        private fun initPaints(os: Array<Any?>): Any? {
            val i = 0
            val layout = os[0] as AnimatedLayout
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
            paint1.color = -1
            val paint2 = layout.accentPaint
            paint2.style = Paint.Style.STROKE
            paint2.strokeWidth = 6.0f
            paint2.strokeCap = Paint.Cap.ROUND
            paint2.isAntiAlias = true
            // accentColor is read at call time. initPaints runs in the constructors and in each
            // clearInternalState, so any other change to these paints' style, width, cap or this
            // colour is overwritten then.
            paint2.color = layout.accentColor
            // The oval and its two guides are outlines too, and clearPaint clears the surround
            // inside the oval.
            for (outline in arrayOf(layout.centerPaint, layout.dimPaintBase, layout.gridPaint)) {
                outline.style = Paint.Style.STROKE
                outline.strokeWidth = 6.0f
                outline.isAntiAlias = true
            }
            layout.clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            val i3 = eventCounter + 121
            dispatchCursor = i3 % 128
            if ((if (i3 % 2 != 0) 1 else i) == 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Case 6: stores whether drawOverlay strokes the guides.
         */
        private fun setVisible(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val booleanValue = os[1] as Boolean
            val i = eventCounter + 106 - 1
            val i1 = i % 128
            dispatchCursor = i1
            val i2 = if (i % 2 == 0) 51 else 65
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

        /**
         * Case 23; animateColorOrEnd takes the result as its target colour.
         */
        private fun getOvalStrokeColor(os: Array<Any?>): Any? {
            val i = 0
            val layout = os[0] as AnimatedLayout
            val i1 = dispatchCursor
            val i2 = i1 and 0x63
            val i3 = (i2.inv() and (i1 or 0x63)) - (-(-(i2 shl 1))).inv() - 1
            eventCounter = i3 % 128
            val i4 = if (i3 % 2 != 0) 63 else 10
            // This is -1 until something else assigns ovalStrokeColor.
            val i5 = layout.ovalStrokeColor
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

        /**
         * Case 22 returns the paint itself, not its colour.
         */
        private fun getGridPaint(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val i = eventCounter
            val i1 = (i and 0xb) + (i or 0xb)
            dispatchCursor = i1 % 128
            val i2 = if (i1 % 2 == 0) 65 else 91
            val paint = layout.gridPaint
            if (i2 != 91) {
                val i3 = 56 / 0
            }
            return paint
        }

        /**
         * Case 14: narrows any Number to Int and sends it to case 27, so a colour frame reaches
         * both guides.
         */
        private fun updateStep(os: Array<Any?>): Any? {
            val os1 = arrayOfNulls<Any>(2)
            os1[0] = os[0] as AnimatedLayout
            val intValue = (os[1] as Number).toInt()
            val i = dispatchCursor
            val i1 = i and 0x37.inv() or (i.inv() and 0x37)
            val i2 = -(-((i and 0x37) shl 1))
            val i3 = (i1 and i2) + (i2 or i1)
            eventCounter = i3 % 128
            val i4 = i3 % 2
            os1[1] = intValue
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

        /**
         * Wraps case 17, converting the duration from any Number.
         */
        private fun createAnimator(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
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

        /**
         * Case 28 returns the upper guide, leftCursor.
         */
        private fun getStartState(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val i = eventCounter
            val i1 = i and 7
            val i2 = i xor 7 or i1
            val i3 = (i1 and i2) + (i2 or i1)
            dispatchCursor = i3 % 128
            val i4 = if (i3 % 2 != 0) 1 else 0
            val state = layout.leftCursor
            if (i4 != 1) {
                throw NullPointerException()
            }
            return state
        }

        /**
         * Case 33 returns centerPath.
         */
        private fun getMainState(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            var i = dispatchCursor
            val i1 = i xor 0x5d
            val i2 = (i and 0x5d) shl 1
            val i3 = ((i1 or i2) shl 1) - (i1 xor i2)
            eventCounter = i3 % 128
            val i4 = if (i3 % 2 != 0) 15 else 44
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

        /**
         * Case 31. RGBToHSV drops the alpha and overwrites hsv in place; applyColor later gives
         * the colour alpha 180.
         */
        private fun setCenterDrawableColor(color: Int, hsv: FloatArray) {
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
        }

        /**
         * Case 24, the whole of onDraw. With clipEnabled set it only clears and strokes the oval;
         * otherwise it fills the surround in view pixels, then, in shape space, strokes the
         * guides, clears and strokes the oval, and in both branches strokes the accent path last.
         */
        @JvmStatic
        private fun drawOverlay(os: Array<Any?>): Any? {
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
            animatedLayout.superOnDraw(canvas)
            // Nothing below runs while drawEnabled is false, leaving only View's own onDraw.
            if (animatedLayout.drawEnabled) {
                canvas.save()
                // Case 35 maps the 300 x 400 space onto clipRect; before the first size change
                // clipRect is null and the shapes are drawn unscaled.
                dispatch(arrayOf<Any?>(canvas, animatedLayout.bounds, animatedLayout.clipRect),
                    -1242290105, 1242290140, System.currentTimeMillis().toInt())
                // Clip branch: no surround and no guides, just the cleared oval and its outline.
                if (animatedLayout.clipEnabled) {
                    val i5 = eventCounter
                    val i6 = i5 and 0xf
                    val i7 = i6 + ((i5 xor 0xf) or i6)
                    dispatchCursor = i7 % 128
                    if (i7 % 2 == 0) {
                        canvas.drawPath(animatedLayout.maskPath, animatedLayout.clearPaint)
                        val objArray = arrayOfNulls<Any>(1)
                        objArray[0] = animatedLayout.centerPath
                        canvas.drawPath(PathShape.dispatchOp(objArray, 860440478, -860440477,
                            System.identityHashCode(objArray[0])) as Path, animatedLayout.centerPaint)
                        throw NullPointerException()
                    }
                    // Clearing first keeps the whole outline stroke visible.
                    canvas.drawPath(animatedLayout.maskPath, animatedLayout.clearPaint)
                    val objArray = arrayOfNulls<Any>(1)
                    objArray[0] = animatedLayout.centerPath
                    canvas.drawPath(PathShape.dispatchOp(objArray, 860440478, -860440477,
                        System.identityHashCode(objArray[0])) as Path, animatedLayout.centerPaint)
                } else {
                    // Restore and save drop the shape mapping so the surround rectangle is drawn
                    // in view pixels; case 35 then applies the mapping again for the shapes.
                    canvas.restore()
                    canvas.save()
                    val rect = animatedLayout.screenRect!!
                    // Needs screenRect, which only onSizeChanged sets.
                    canvas.drawRect(rect, animatedLayout.clearPaint2)
                    dispatch(arrayOf<Any?>(canvas, animatedLayout.bounds, animatedLayout.clipRect),
                        -1242290105, 1242290140, System.currentTimeMillis().toInt())
                    // The guides are drawn before the clear, so any part of them inside the mask
                    // is erased below.
                    if (animatedLayout.animating) {
                        val i7 = dispatchCursor
                        val i8 = (i7 xor 0x16) + ((i7 and 0x16) shl 1)
                        val i9 = ((i8 or -1) shl 1) - i8.inv()
                        eventCounter = i9 % 128
                        if (i9 % 2 != 0) {
                            val objArray3 = arrayOfNulls<Any>(1)
                            objArray3[0] = animatedLayout.leftCursor
                            canvas.drawPath(PathShape.dispatchOp(objArray3, 860440478, -860440477,
                                System.identityHashCode(objArray3[0])) as Path, animatedLayout.dimPaintBase)
                            val objArray4 = arrayOfNulls<Any>(1)
                            objArray4[0] = animatedLayout.endState
                            canvas.drawPath(PathShape.dispatchOp(objArray4, 860440478, -860440477,
                                System.identityHashCode(objArray4[0])) as Path, animatedLayout.gridPaint)
                            throw NullPointerException()
                        }
                        val objArray5 = arrayOfNulls<Any>(1)
                        objArray5[0] = animatedLayout.leftCursor
                        canvas.drawPath(PathShape.dispatchOp(objArray5, 860440478, -860440477,
                            System.identityHashCode(objArray5[0])) as Path, animatedLayout.dimPaintBase)
                        val objArray6 = arrayOfNulls<Any>(1)
                        objArray6[0] = animatedLayout.endState
                        canvas.drawPath(PathShape.dispatchOp(objArray6, 860440478, -860440477,
                            System.identityHashCode(objArray6[0])) as Path, animatedLayout.gridPaint)
                        val i10 = dispatchCursor
                        val i11 = ((i10 or 0xa) shl 1) - (i10 xor 0xa)
                        val i12 = ((i11 or -1) shl 1) - i11.inv()
                        eventCounter = i12 % 128
                        val i13 = i12 % 2
                    }
                    // With ready set the clear comes after the outline and erases whatever of the
                    // 6 px stroke lies inside maskPath; otherwise the full stroke stays.
                    if (animatedLayout.ready) {
                        val objArray7 = arrayOfNulls<Any>(1)
                        objArray7[0] = animatedLayout.centerPath
                        canvas.drawPath(PathShape.dispatchOp(objArray7, 860440478, -860440477,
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
                        canvas.drawPath(PathShape.dispatchOp(objArray8, 860440478, -860440477,
                            System.identityHashCode(objArray8[0])) as Path, animatedLayout.centerPaint)
                        val i13 = dispatchCursor
                        val i14 = ((i13 xor 0x5f) or (i13 and 0x5f)) shl 1
                        val i15 = -((i13.inv() and 0x5f) or (i13 and 0x5f.inv()))
                        val i16 = ((i14 or i15) shl 1) - (i15 xor i14)
                        eventCounter = i16 % 128
                        val i17 = i16 % 2
                    }
                }
                // The accent path is drawn last in both branches, on top of everything and still
                // under the shape mapping.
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

        /**
         * Part of case 16. AspectFitUtils op 3 turns the view size into frameBounds; in portrait
         * mode a frame whose top sits above 15 % of the height is passed on with the gap, and
         * clipRect takes the truncated result.
         */
        @JvmStatic
        private fun updateFrame(os: Array<Any?>): Any? {
            val animatedLayout = os[0] as AnimatedLayout
            val i1 = eventCounter
            val i2 = (i1 and 0x27.inv()) or (i1.inv() and 0x27)
            val i3 = (i1 and 0x27) shl 1
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            dispatchCursor = i4 % 128
            if (i4 % 2 != 0) {
                val objArray = arrayOfNulls<Any>(2)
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
                    if (frame.top < positionY) {
                        val i9 = eventCounter
                        val i10 = ((i9 or 0x3e) shl 1) - (i9 xor 0x3e) - 0 - 1
                        dispatchCursor = i10 % 128
                        val shifted: Any?
                        if (i10 % 2 != 0) {
                            // Example: a 2000 px tall view gives positionY 300; a frame top of 200
                            // sends a gap of 100 with the frame to AspectFitUtils op 6, whose
                            // result replaces frameBounds.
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
                val left = animatedLayout.frameBounds!!
                val intLeft = left.left.toInt()
                var top = animatedLayout.frameBounds!!
                val intTop = top.top.toInt()
                top = animatedLayout.frameBounds!!
                val intRight = top.right.toInt()
                top = animatedLayout.frameBounds!!
                val intBottom = top.bottom.toInt()
                // Each edge is truncated toward zero, so a left of 90.7 becomes 90.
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

        /**
         * Case 19. Example: a portrait 1080 x 1920 view with a 900 px wide clipRect gives 900 /
         * 1080, about 0.833; a landscape view divides heights instead.
         */
        @JvmStatic
        private fun computeScale(os: Array<Any?>): Any? {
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
                if (animatedLayout.width > animatedLayout.height) {
                    val i4 = dispatchCursor
                    val i5 = (i4 xor 0x61) + ((i4 and 0x61) shl 1)
                    eventCounter = i5 % 128
                    val i6 = i5 % 2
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
            // Returned before the first size change, while clipRect is still null.
            return 0.9f
        }

        /**
         * Case 7, reached through refreshState.
         */
        @JvmStatic
        private fun applyColor(os: Array<Any?>): Any? {
            val zero = 0
            val layout = os[0] as AnimatedLayout
            val counter = eventCounter
            val sum = (counter and 0x34) + (counter or 0x34)
            val next = ((sum or -1) shl 1) - sum.inv()
            dispatchCursor = next % 128
            val parity = next % 2
            // HSVToColor of endValues builds an opaque colour; the alpha is then lowered to 180 of
            // 255.
            layout.centerPaint.setColor(Color.HSVToColor(layout.endValues))
            layout.centerPaint.alpha = 180
            val current = eventCounter
            val common = current and 0x29
            val distinct = (current or 0x29) and common.inv()
            val doubled = -(-(common shl 1))
            val result = ((distinct or doubled) shl 1) - (distinct xor doubled)
            dispatchCursor = result % 128
            if ((if (result % 2 == 0) 1 else zero) == 1) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Case 20, reached through setRunning.
         */
        @JvmStatic
        private fun applyRunningState(os: Array<Any?>): Any? {
            val layout = os[0] as AnimatedLayout
            val running = os[1] as Boolean
            val counter = eventCounter
            val sum = (counter xor 0x52) + ((counter and 0x52) shl 1)
            val next = sum.inv() + ((sum and 0.inv()) shl 1)
            val cursor = next % 128
            dispatchCursor = cursor
            if ((if (next % 2 == 0) 32 else 63) == 32) {
                val controller = layout.controller
                throw NullPointerException()
            }
            val controller = layout.controller
            if (controller != null) {
                val mixed = cursor or 7
                val shifted = mixed shl 1
                val negated = -(mixed and (cursor and 7).inv())
                val step = (shifted and negated) + (negated or shifted)
                eventCounter = step % 128
                val stepParity = step % 2
                // Key sum 5 of AnimationController2 is setPaused(!running), so true starts and
                // false stops the guide animation.
                AnimationController2.dispatch(
                    arrayOf<Any?>(
                        controller,
                        running
                    ),
                    274819940,
                    -274819935,
                    System.identityHashCode(controller)
                )
                val latest = dispatchCursor
                val added = ((latest or 0x38) shl 1) - (latest xor 0x38)
                val incremented = ((added or -1) shl 1) - added.inv()
                eventCounter = incremented % 128
                val incrementedParity = incremented % 2
            }
            val last = eventCounter
            val total = (last and 0x3f) + (last or 0x3f)
            dispatchCursor = total % 128
            val totalParity = total % 2
            return null
        }

        /**
         * Case 35 wrapper: source is the shape space and target the frame.
         */
        @JvmStatic
        private fun drawBounds(canvas: Canvas, source: Rect, target: Rect) {
            dispatch(
                arrayOf<Any?>(
                    canvas,
                    source,
                    target
                ),
                -1242290105,
                1242290140,
                System.currentTimeMillis().toInt()
            )
        }

        /**
         * Case 5 wrapper: sets the paint's alpha to value.
         */
        @JvmStatic
        private fun applyAlpha(paint: Paint, value: Int) {
            dispatch(
                arrayOf<Any?>(
                    paint,
                    value
                ),
                -1629796146,
                1629796151,
                value
            )
        }

        /**
         * Case 31 wrapper: writes the HSV of color into hsv.
         */
        @JvmStatic
        private fun colorToHsv(color: Int, hsv: FloatArray) {
            dispatch(
                arrayOf<Any?>(
                    color,
                    hsv
                ),
                1756753520,
                -1756753489,
                color
            )
        }

        /**
         * Picks the body by a + b; c never changes the route.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun dispatch(os: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            // Sums with no case return null; the typed wrappers above cast that result, so each
            // wrapper's keys have to reach a case returning the expected type.
            return when (a + b) {
                0 -> initPaints(os)
                // setProgress's route.
                1 -> PathInvalidateLambda(os[0] as AnimatedLayout).invoke(os[1])
                // reset: the set is cancelled first, then released, so createStartSequence can run
                // again.
                3 -> {
                    val layout = os[0] as AnimatedLayout
                    layout.cancelAnimations()
                    layout.listener?.resetAnimation()
                    layout.clearInternalState()
                    layout.invalidate()
                }
                // Does nothing when runAnimation has never created the controller.
                4 -> (os[0] as AnimatedLayout).listener?.let { AnimationController.isRunning(it) }
                5 -> {
                    (os[0] as Paint).alpha = os[1] as Int
                    null
                }
                6 -> setVisible(os)
                9 -> (os[0] as AnimatedLayout).startShimmer(os[1] as () -> Unit, os[2] as Runnable?, os[3] as Int, os[4] as Int)
                10 -> (os[0] as AnimatedLayout).createScaleAnimator(
                    (os[1] as Number).toFloat(), (os[2] as Number).toFloat(), (os[3] as Number).toLong()
                )
                // Case 12 marks the state inactive without discarding it, then redraws.
                12 -> {
                    val layout = os[0] as AnimatedLayout
                    layout.animState?.isActive = false
                    layout.invalidate()
                }
                13 -> (os[0] as AnimatedLayout).endState
                14 -> updateStep(os)
                // The fill colour is the completed colour, drawn at the alpha applyColor sets.
                7 -> applyColor(os)
                // updateColor's route.
                15 -> {
                    val layout = os[0] as AnimatedLayout
                    colorToHsv(layout.accentColor, layout.endValues)
                    layout.refreshState()
                }
                // os[1] and os[2] are the new width and height; updateFrame reads the view's own
                // size and updatePaths only centerPath.
                16 -> {
                    val layout = os[0] as AnimatedLayout
                    layout.screenRect = Rect(0, 0, os[1] as Int, os[2] as Int)
                    updateFrame(os)
                    layout.updatePaths()
                }
                // A 0 to 1 animator over os[1] milliseconds, each value going to a
                // PathProgressUpdater.
                17 -> AnimationFactory.createFloatRangeAnimator(0.0F, 1.0F, (os[1] as Number).toLong(),
                    PathProgressUpdater(os[0] as AnimatedLayout))
                19 -> computeScale(os)
                20 -> applyRunningState(os)
                22 -> getGridPaint(os)
                23 -> getOvalStrokeColor(os)
                24 -> drawOverlay(os)
                25 -> {
                    val layout = os[0] as AnimatedLayout
                    // initDefaults sets clipEnabled true and whitens the guides before initPaints
                    // restores the stroke settings.
                    layout.initDefaults()
                    initPaints(os)
                    layout.centerPath.setScale(1.0F)
                    layout.centerPath.setPoint(0.0F, 0.0F)
                    layout.framePath = Path()
                    layout.notifyAnimState()
                }
                // The two guides take the colour together.
                27 -> {
                    val layout = os[0] as AnimatedLayout
                    layout.dimPaintBase.color = os[1] as Int
                    layout.gridPaint.color = os[1] as Int
                    layout.invalidate()
                }
                28 -> getStartState(os)
                29 -> (os[0] as AnimatedLayout).setRunning(true)
                30 -> {
                    val layout = os[0] as AnimatedLayout
                    if (layout.controller == null) {
                        layout.controller = AnimationController2(layout)
                    }
                    layout.clearInternalState()
                    layout.createAnimState()
                    // Has to follow clearInternalState, which sets it true.
                    layout.clipEnabled = false
                    layout.animating = true
                    layout.setRunning(true)
                }
                31 -> setCenterDrawableColor(os[0] as Int, os[1] as FloatArray)
                32 -> {
                    val layout = os[0] as AnimatedLayout
                    layout.maskPath = layout.centerPath.getPath()
                }
                33 -> getMainState(os)
                34 -> {
                    val layout = os[0] as AnimatedLayout
                    // Replaces the accent path that drawOverlay strokes last.
                    layout.framePath = os[1] as Path
                }
                // Maps the 300 x 400 shape space onto the oval's frame.
                35 -> {
                    // Example: a 900 x 1200 clipRect scales the 300 x 400 space by 3 on both axes;
                    // FILL scales each axis on its own, so a clipRect not in a 3:4 ratio stretches
                    // the shapes.
                    val target = os[2] as Rect?
                    if (target != null) {
                        (os[0] as Canvas).concat(Matrix().apply {
                            setRectToRect(RectF(os[1] as Rect), RectF(target), Matrix.ScaleToFit.FILL)
                        })
                    }
                    null
                }
                36 -> {
                    val layout = os[0] as AnimatedLayout
                    // Same cancel as reset, but the set is not released.
                    layout.cancelAnimations()
                    layout.setRunning(false)
                }
                37 -> (os[0] as AnimatedLayout).animateAlphaRatio((os[1] as Number).toFloat(), (os[2] as Number).toLong())
                // In portrait the oval's top stays below the upper 15 % of the view.
                38 -> (os[0] as AnimatedLayout).height * 0.15f
                39 -> {
                    val layout = os[0] as AnimatedLayout
                    // os[2] to os[5] are left, top, right and bottom from onLayout.
                    for (i in 0 until layout.childCount) {
                        layout.getChildAt(i).layout(0, 0, (os[4] as Int) - (os[2] as Int), (os[5] as Int) - (os[3] as Int))
                    }
                }
                else -> null
            }
        }
    }
}
