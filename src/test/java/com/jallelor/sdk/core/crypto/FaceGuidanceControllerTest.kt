/*
 * Drives FaceGuidanceController frame by frame with synthetic square faces and checks the FacePath
 * each frame returns. A recording FaceRenderer also captures the target and face rects and the
 * progress values, and Robolectric's ShadowToneGenerator keeps the played tones. The controller
 * holds state across frames: the first face sets a target, later faces are judged against it, and
 * an end result sticks. So the order of frames in each test is the scenario under test.
 */
package com.jallelor.sdk.core.crypto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.media.ToneGenerator
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.state.FacePath
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FaceGuidanceControllerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * A camera that knows neither its config nor its ISO and reports an exposure of 4.
     */
    private val camera = object : CameraInfoProvider {
        override fun readConfig(): CameraConfig? = null
        override fun readIso(): Int? = null
        override fun readExposure(): Float? = 4f
    }

    // 4 steps; a face under half the frame width is asked to come 1.5 times closer; the end needs
    // the face within 5 % of the frame width of the goal, within 10 % of its width, and 1.2 times
    // its first size
    private val parameters = LivenessParameters(0.1, 4, 0.05, 1.2, LivenessParameters.defaultWeights, 1.0, 0.1, 0.5, 5, 3,
        0.0, 1.5, 0.7, 1.0, false, 0)

    private val progress = mutableListOf<Double>()
    private var target: Rect? = null
    private var shownFace: Rect? = null
    /**
     * The renderer only records: showRects keeps the face rect, showFaceRect keeps the target, and
     * onFrame hands the path back unchanged.
     */
    private val renderer = object : FaceGuidanceController.FaceRenderer {
        override fun showRects(initialRect: Rect?, goalRect: Rect?, faceRect: Rect?, targetRect: Rect?) {
            shownFace = faceRect
        }

        override fun onFrame(frameSource: FrameSource?, bitmap: Bitmap?, feature: FaceFeature?, relativeFace: RectF?,
            facePath: FacePath, step: Int, totalSteps: Int, stepLimit: Int) = facePath

        override fun showFaceRect(rect: Rect, relativeRect: RectF) {
            target = rect
        }

        override fun reportProgress(progress: Double?, offset: Double?) {
            // The !! fails the test if the controller ever reports a null progress.
            this@FaceGuidanceControllerTest.progress += progress!!
        }
    }

    /**
     * Builds a square face of side size centred on (x, y), the frame's centre by default, with
     * confidence 0.5; a null size means no face.
     */
    private fun FaceGuidanceController.frame(frame: Rect, size: Float?, x: Float = frame.exactCenterX(), y: Float = frame.exactCenterY()) =
        processFrame(null, null, size?.let { FaceFeature(0.5, RectF(x - it / 2, y - it / 2, x + it / 2, y + it / 2)) }, frame)


    @Test
    fun guidesAPortraitFaceCloserToTheEnd() {
        val frame = Rect(0, 0, 720, 1280)
        val guidance = FaceGuidanceController(context, camera, Size(1280, 720), Size(720, 1280), parameters, renderer,
            Orientation.PORTRAIT)
        // The developer switch that gives the controller its tone generator is off here: hand it one
        ReflectionHelpers.setField(guidance, "toneGenerator", ToneGenerator(3, 100))
        // Before any face is seen there is nothing to guide toward.
        assertEquals(FacePath.NO_FACE, guidance.frame(frame, null))
        // The target is the 216 px face scaled by 1.5 = 324 px, centred in the frame: 360 ± 162
        // gives 198..522 and 640 ± 162 gives 478..802.
        assertEquals(FacePath.FACE_PATH, guidance.frame(frame, 216f))
        assertEquals(Rect(198, 478, 522, 802), target)
        // The same 216 px face, now measured against the 324 px target, is too far.
        assertEquals(FacePath.TOO_FAR, guidance.frame(frame, 216f))
        // Moved 200 px right of centre, the same face no longer counts as too far.
        assertEquals(FacePath.FACE_PATH, guidance.frame(frame, 216f, x = 560f))
        assertEquals(FacePath.TOO_CLOSE, guidance.frame(frame, 330f, y = 624f))
        // the goal is the target lifted by 5 % of its height
        assertEquals(FacePath.TOO_FAR, guidance.frame(frame, 320f, y = 600f))
        // The goal centre is 640 − 0.05 × 324 ≈ 624, so a 324 px face at y = 624 ends the path.
        assertEquals(FacePath.END_FACE_PATH, guidance.frame(frame, 324f, y = 624f))
        // The face shown at the end is 324 px centred at 624: 624 ± 162 gives 462..786.
        assertEquals(Rect(198, 462, 522, 786), shownFace)
        // Once ended, the path stays ended even when the face is lost.
        assertEquals(FacePath.END_FACE_PATH, guidance.frame(frame, null))
        assertEquals(listOf(0.0, 0.0, 0.0), progress.take(3))
        assertEquals(listOf(1.0, 1.0), progress.takeLast(2))
        // Progress never passes 1.0, and everything before the two final 1.0 reports stays below
        // 0.9.
        assert(progress.all { it <= 1.0 } && progress.dropLast(2).all { it < 0.9 + 1e-6 })
        // Tones come from the generator placed by reflection above: three of type 10, then one of
        // type 0.
        assertEquals(listOf(10, 10, 10, 0), ShadowToneGenerator.getPlayedTones().map { it.type() })
    }

    @Test
    fun sendsALargeLandscapeFaceBack() {
        val frame = Rect(0, 0, 1280, 720)
        val guidance = FaceGuidanceController(context, camera, Size(1280, 720), Size(1280, 720), parameters, renderer,
            Orientation.LANDSCAPE)
        assertEquals(FacePath.FACE_PATH, guidance.frame(frame, 700f))
        assertEquals(Rect(396, 116, 884, 604), target)
        assertEquals(FacePath.TOO_CLOSE, guidance.frame(frame, 700f))
        // A fresh controller whose first face is centred at x = 300 gets NO_FACE rather than a
        // target.
        assertEquals(FacePath.NO_FACE, FaceGuidanceController(context, camera, Size(1280, 720), Size(1280, 720), parameters,
            renderer, Orientation.LANDSCAPE).frame(frame, 700f, x = 300f))
    }
}
