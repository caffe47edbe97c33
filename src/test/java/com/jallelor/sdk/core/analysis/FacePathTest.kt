/*
 * Checks how FaceAnalyzer turns detected faces into FacePath values through the expressions of a
 * CameraSource, and how a Camera1 analyzer starts and stops its gate. ScriptedFaceDetector is a
 * Robolectric shadow: its eyes field sets the face each AndroidFaceDetector detection reports. The
 * analyzer and the detector keep smoothed values from one frame to the next, so pathFor sends a
 * frame with no face first. EXIF exposure passed through setConfig feeds the e variable.
 */
package com.jallelor.sdk.core.analysis

import android.content.Context
import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraScoreCalculator
import com.jallelor.sdk.core.cameray.CaptureExifData
import com.jallelor.sdk.core.face.AndroidFaceDetector
import com.jallelor.sdk.core.face.ScriptedFaceDetector
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.returns.EventListener.SensorState.MoveCloser
import com.jallelor.sdk.core.returns.EventListener.SensorState.MoveFurther
import com.jallelor.sdk.core.returns.EventListener.SensorState.NoFaceFound
import com.jallelor.sdk.core.returns.EventListener.SensorState.Ready
import com.jallelor.sdk.core.returns.EventListener.SensorState.TooBright
import com.jallelor.sdk.core.returns.toPrompt
import com.jallelor.sdk.core.state.FacePath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedFaceDetector::class])
class FacePathTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * A zoom score calculator with fixed results, so zoom has no effect on these tests.
     */
    private val noZoom = object : CameraScoreCalculator {
        override fun scoreFrames(api: CameraApi, startTime: Float?, infoList: List<Int>) = 0
        override fun computeScore(api: CameraApi, startTime: Float?) = 1.0
        override fun getAverageScore(): Double? = null
    }
    /**
     * A gate listener that ignores start and stop.
     */
    private val noGate = object : ImageProcessor.ImageProcessorListener {
        override fun onStart() {}
        override fun onStop() {}
    }

    // s is the smoothed face size, e the exposure value log2(n²/t) from the EXIF values
    private val source = CameraSource("s > 0.8", "s < 0.3", "e > 12", "clamp(s / 0.6, 0, 1)", "e", "p > 10", "p > 1", "1")
    private val detector = AndroidFaceDetector()
    /**
     * A Camera2 analyzer reports paths without setEnabled being called, unlike the Camera1 ones
     * below.
     */
    private val analyzer = FaceAnalyzer(context, CameraApi.CAMERA2, source, noGate, noZoom)
    private val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)

    private fun detect(eyeDistance: Float?, bitmap: Bitmap = frame, x: Float = 320f): FaceFeature? {
        // The eyes sit at (x, 240) with the given distance between them; null scripts a frame
        // without a face.
        ScriptedFaceDetector.eyes = eyeDistance?.let { Triple(x, 240f, it) }
        return detector.detect(bitmap)
    }

    // A frame without a face first, so the smoothers start again from this face
    private fun pathFor(eyeDistance: Float?): FacePath {
        analyzer.extractFeatures(frame, detect(null))
        return analyzer.extractFeatures(frame, detect(eyeDistance)).status
    }

    private fun exposure(seconds: String): CaptureExifData {
        // An 8 x 8 JPEG written with javax.imageio, only so that ExifInterface has an image to
        // hold the tags.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val exif = ExifInterface(jpeg.toByteArray().inputStream())
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, seconds)
        // The f-number is fixed at 1.8, so only the exposure time changes e between the two
        // configs.
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "1.8")
        return CaptureExifData(exif)
    }

    @Test
    fun framesGiveEachFacePath() {
        assertEquals(FacePath.NO_FACE, pathFor(null))
        // face size = eye distance / 480 * 2.4
        assertEquals(FacePath.TOO_FAR, pathFor(50f))
        assertEquals(FacePath.TOO_CLOSE, pathFor(200f))
        assertEquals(FacePath.READY, pathFor(100f))
        // With face size 0.5, clamp(0.5 / 0.6, 0, 1) leaves 0.5 / 0.6 unchanged.
        assertEquals(0.5 / 0.6, analyzer.threshold, 1e-6)
        // e = log2(1.8² / 0.01) = log2(324), about 8.3, not above 12, so the path stays READY.
        analyzer.setConfig(exposure("0.01"))
        assertEquals(FacePath.READY, pathFor(100f))
        // 3.24 / 0.00025 = 12960, and log2 of that is about 13.7, above 12, so TOO_BRIGHT.
        analyzer.setConfig(exposure("0.00025"))
        assertEquals(FacePath.TOO_BRIGHT, pathFor(100f))
        // the prompts shown for the face paths; guidance's own paths have none
        assertEquals(listOf(NoFaceFound, MoveCloser, MoveFurther, TooBright, Ready, null, null),
            listOf(FacePath.NO_FACE, FacePath.TOO_FAR, FacePath.TOO_CLOSE, FacePath.TOO_BRIGHT, FacePath.READY,
                FacePath.FACE_PATH, FacePath.END_FACE_PATH).map(::toPrompt))
    }

    @Test
    fun camera1GateStartsOnAFaceAndStopsOnLossOrTimeout() {
        val events = mutableListOf<String>()
        val gate = object : ImageProcessor.ImageProcessorListener {
            override fun onStart() { events += "start" }
            override fun onStop() { events += "stop" }
        }
        // su: stop once the face has been analysed for more than 0.5 s
        val camera1 = FaceAnalyzer(context, CameraApi.CAMERA1,
            CameraSource("s > 0.8", "s < 0.3", "e > 12", "s", "e", "p > 0.5", "p > 1", "1"), gate, noZoom)
        // Before setEnabled(true), a Camera1 analyzer returns null for a frame.
        assertNull(camera1.extractFeatures(frame, detect(100f)))
        camera1.setEnabled(true)
        // Enabled, a face starts the gate (the first "start") and the path is READY.
        assertEquals(FacePath.READY, camera1.extractFeatures(frame, detect(100f)).status)
        // Losing the face stops the gate (the first "stop").
        assertEquals(FacePath.NO_FACE, camera1.extractFeatures(frame, detect(null)).status)
        camera1.setEnabled(true)
        // Re-enabled, the face is held past the 0.5 s of "p > 0.5", so the next frame stops the
        // gate by timeout; the events show no second start.
        Thread.sleep(600)
        camera1.extractFeatures(frame, detect(100f))
        assertEquals(listOf("start", "stop", "stop"), events)
        // The unparsable expression "s >" ends in ImageProcessingException.
        assertThrows(ImageProcessingException::class.java) {
            FaceAnalyzer(context, CameraApi.CAMERA2, CameraSource("s >", "1", "1", "1", "1", "1", "1", "1"), gate, noZoom)
                .extractFeatures(frame, detect(100f))
        }
    }

    @Test
    fun expressionsSeeTheCurrentScaleAndTheValueBeforeTheLastStart() {
        // On Camera1, v is ev (F + 1); the threshold (sd) is F + vo, vo being v when the gate last started
        val camera1 = FaceAnalyzer(context, CameraApi.CAMERA1,
            CameraSource("0", "0", "0", "F + vo", "F + 1", "p > 5", "p > 1", "1"), noGate, noZoom)
        // The scale set here is what F reads, so F = 2.
        camera1.setScale(2f)
        camera1.setEnabled(true)
        camera1.extractFeatures(frame, detect(100f))
        camera1.setEnabled(true)
        camera1.extractFeatures(frame, detect(100f))
        // F = 2 plus vo = 3, the v = 2 + 1 recorded before the second start, gives 5.
        assertEquals(2.0 + 3.0, camera1.threshold, 1e-9)
    }

    @Test
    fun detectorSmoothsTheFaceAndFollowsARotatedFrame() {
        val first = detect(100f)!!
        assertEquals(0.5, first.score, 1e-6)
        // Eyes at x 320, 100 apart, give a box 240 wide from left 200: 2.4 times the eye distance,
        // centred on the eyes.
        assertEquals(200f, first.bounds.left, 1e-3f)
        assertEquals(240f, first.bounds.width(), 1e-3f)
        Thread.sleep(100) // the smoothers follow elapsed time
        // After 100 ms, the smoothed left has moved only part of the way from 200 toward the new
        // 300.
        val moved = detect(100f, x = 420f)!!.bounds.left
        assert(moved > 200f && moved < 300f) { "smoothed left $moved" }
        assertNull(detect(null))
        // After the frame with no face, smoothing starts over, so the box goes straight to 520 -
        // 120 = 400.
        assertEquals(400f, detect(100f, x = 520f)!!.bounds.left, 1e-3f)
        val rotated = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        // A portrait 480 x 640 bitmap still gives a face with the same score.
        assertEquals(0.5, detect(100f, rotated)!!.score, 1e-6)
    }
}
