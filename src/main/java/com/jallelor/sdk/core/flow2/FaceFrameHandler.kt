/*
 * Routes face-capture callbacks through one tag-based dispatcher. Each override puts itself and
 * its arguments into an array and passes a tag pair that selects a branch of the companion's
 * dispatch. Frame analysis runs on the caller's thread and returns the analyzer's FacePath.
 * Analysis is gated by a session check and a value from the liveness parameters. Rectangle and
 * progress updates are launched as coroutines on the CharEngine scope, so the calls return before
 * any update runs.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.crypto.FaceGuidanceController.FaceRenderer
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.identity.Session
import com.jallelor.sdk.core.state.FacePath
import kotlinx.coroutines.launch

/**
 * scope serves as the coroutine scope for UI updates and supplies the analyzer and session, while
 * processor supplies the LivenessParameters read on every frame.
 */
internal class FaceFrameHandler(
    private val scope: CharEngine,
    private val processor: SessionRequest
) : FaceRenderer {

    companion object {
        /**
         * args[0] is always the handler and the rest follow the calling member's parameters in
         * order, so any change to a signature must keep these positions and casts in step.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, tagA: Int, tagB: Int, hash: Int): Any? {
            // The operation index reduces to tagA + tagB
            val index = (tagA * 678) + (tagB * -676) + (tagA.inv() * 677) +
                (tagA.inv() or tagB.inv()) * -677 + (tagA or tagB.inv()).inv() * 677
            // Each member below passes a tag pair whose sum picks the branch: 0 emitPoint, 1
            // showFaceRect, 2 onFrame, 3 showRects, 4 reportProgress. Any sum without its
            // own case, 0 included, takes the progress branch.
            return when (index) {
                // The update runs later in the presenter's scope, and the branch returns null
                // without waiting for it.
                1 -> {
                    val presenter = (args[0] as FaceFrameHandler).scope
                    val displayRect = args[1] as Rect
                    val faceRect = args[2] as RectF
                    presenter.launch { presenter.updateFaceRect(displayRect, faceRect) }
                    null
                }
                2 -> {
                    val handler = args[0] as FaceFrameHandler
                    val extra = args[1] as FrameSource
                    val bitmap = args[2] as Bitmap
                    val feature = args[3] as FaceFeature?
                    val faceRect = args[4] as RectF
                    val faceStatus = args[5] as FacePath
                    val fingerCorners = (args[6] as Number).toInt()
                    val height = (args[7] as Number).toInt()
                    val width = (args[8] as Number).toInt()
                    val analyzer = handler.scope.analyzerOf
                    val session = handler.scope.session
                    // enabled is true when the session check passes, and otherwise comes from a
                    // Boolean read from the processor's liveness parameters.
                    val enabled = if (Session.dispatch(arrayOf(session), 974762484, -974762454, System.identityHashCode(session)) as Boolean) {
                        true
                    } else {
                        val parameters = SessionRequest.dispatch(arrayOf(handler.processor), -679941672, 679941673, System.identityHashCode(handler.processor)) as LivenessParameters
                        LivenessParameters.dispatch(arrayOf(parameters), 437762405, -437762402, System.identityHashCode(parameters)) as Boolean
                    }
                    // The parameters are fetched again here even when the fallback above already
                    // fetched them, because this Int is needed on every frame.
                    val parameters = SessionRequest.dispatch(arrayOf(handler.processor), -679941672, 679941673, System.identityHashCode(handler.processor)) as LivenessParameters
                    val parameterValue = LivenessParameters.dispatch(arrayOf(parameters), 1815912035, -1815912022, System.identityHashCode(parameters)) as Int
                    // The analyzer's return value becomes the branch result, which onFrame
                    // returns.
                    analyzer.analyzeFrame(extra, bitmap, feature, faceRect, faceStatus, fingerCorners, height, width, enabled, parameterValue)
                }
                3 -> {
                    val handler = args[0] as FaceFrameHandler
                    val exp = args[1] as Rect?
                    val holeRect = args[2] as Rect?
                    val displayRect = args[3] as Rect?
                    val bitmapFr = args[4] as Rect?
                    val session = handler.scope.session
                    // When this session check fails, dispatch returns null at once and no
                    // rectangle update is launched.
                    if (!(Session.dispatch(arrayOf(session), -1577532162, 1577532196, System.identityHashCode(session)) as Boolean)) {
                        return null
                    }
                    val presenter = handler.scope
                    presenter.launch { presenter.updateRects(exp, holeRect, displayRect, bitmapFr) }
                    null
                }
                // This branch only re-enters dispatch through emitPoint, whose tags sum to 0 and
                // land in the else branch. Its arguments are cast to Double, not Number.
                4 -> {
                    val handler = args[0] as FaceFrameHandler
                    handler.emitPoint(args[1] as Double, args[2] as Double)
                    null
                }
                else -> {
                    val presenter = (args[0] as FaceFrameHandler).scope
                    // Converting through Number lets this branch accept either Int or Double
                    // values.
                    val recordingSpeed = (args[1] as Number).toDouble()
                    val tDiffMicros = (args[2] as Number).toDouble()
                    presenter.launch { presenter.updateProgress(recordingSpeed, tDiffMicros) }
                    null
                }
            }
        }
    }

    /**
     * The tags sum to 2, and the analyzer's result must be a FacePath or the cast throws.
     * fingerCorners fills the hash slot.
     */
    override fun onFrame(
        extra: FrameSource,
        b: Bitmap,
        frame: FaceFeature?,
        face: RectF,
        faceStatus: FacePath,
        fingerCorners: Int,
        height: Int,
        width: Int
    ) = dispatch(arrayOf(this, extra, b, frame, face, faceStatus, fingerCorners, height, width), 1134630908, -1134630906, fingerCorners) as FacePath

    private fun emitPoint(recordingSpeed: Double, tDiffMicros: Double) {
        // 1013455153 + (-1013455153) = 0, which has no case of its own and so takes the progress
        // branch.
        dispatch(arrayOf(this, recordingSpeed, tDiffMicros), 1013455153, -1013455153, System.identityHashCode(this))
    }

    override fun reportProgress(recordingSpeed: Double?, tDiffMicros: Double?) {
        // 1773316086 + (-1773316082) = 4 goes to emitPoint, then to sum 0, then to updateProgress.
        dispatch(arrayOf(this, recordingSpeed, tDiffMicros), 1773316086, -1773316082, System.identityHashCode(this))
    }

    override fun showFaceRect(displayRect: Rect, faceRect: RectF) {
        // -138027649 + 138027650 = 1, the face-rect branch.
        dispatch(arrayOf(this, displayRect, faceRect), -138027649, 138027650, System.identityHashCode(this))
    }

    override fun showRects(exp: Rect?, holeRect: Rect?, displayRect: Rect?, bitmapFr: Rect?) {
        // -1488831793 + 1488831796 = 3, the session-gated rects branch.
        dispatch(arrayOf(this, exp, holeRect, displayRect, bitmapFr), -1488831793, 1488831796, System.identityHashCode(this))
    }
}
