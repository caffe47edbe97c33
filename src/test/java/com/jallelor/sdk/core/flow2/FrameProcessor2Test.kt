/*
 * This test checks FrameProcessor2.analyzeFrame over a sequence of guidance steps with a per-step
 * frame limit of 2. It checks the path each call returns, the face frames put on the shared flow,
 * and that the Startable is stopped exactly once. The same empty frame source and 4x4 bitmap are
 * used for every call.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.session5.Startable
import com.jallelor.sdk.core.state.FacePath
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameProcessor2Test {
    private val frame = object : FrameSource {
        override fun getTimestamp() = 0L
        override fun getBitmap(mode: Int): Bitmap? = null
        override fun getFrameBytes(mode: Int): ByteArray? = null
        override fun getPreviewBitmap(): Bitmap? = null
    }
    private val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    @Test
    fun checkpointsLimitTheFramesAndTheEndWaitsForThePause() {
        // Replays up to 20 frames so every emitted face frame can be read afterwards.
        val frames = MutableSharedFlow<FaceFrame>(replay = 20)
        var stops = 0
        // Counts how many times the classifier stops the Startable.
        val classifier = FrameProcessor2(frames, object : Startable { override fun stop() { stops++ } })
        val face = RectF(0.3f, 0.3f, 0.7f, 0.7f)
        fun step(step: Int, path: FacePath = FacePath.TOO_FAR, longerPause: Boolean = false) =
            classifier.analyzeFrame(frame, bitmap, null, face, path, step, 3, 2, longerPause, 60_000)
        // Below the limit, the given path is returned unchanged.
        assertEquals(FacePath.TOO_FAR, step(1))
        // Three more step 1 frames, the third and fourth of which go over the limit.
        step(1); step(1); step(1)
        assertEquals(FacePath.TOO_CLOSE, step(2, FacePath.TOO_CLOSE))
        // all steps done: the longer pause holds the end back, without it the end comes at once
        assertEquals(FacePath.FACE_PATH, step(3, FacePath.END_FACE_PATH, longerPause = true))
        // Without the longer pause the end is returned at once, and again on a repeated end frame.
        assertEquals(FacePath.END_FACE_PATH, step(3, FacePath.END_FACE_PATH))
        assertEquals(FacePath.END_FACE_PATH, step(3, FacePath.END_FACE_PATH))
        // (index, count, kind, enabled): the third and fourth frames of step 1 pass the limit of 2
        assertEquals(listOf("0 1 1 false", "1 2 0 false", "4 1 1 false", "5 1 1 false", "6 2 0 true", "7 3 0 true"),
            frames.replayCache.map { "${it.at(2)} ${it.at(1)} ${it.at(6)} ${it.enabled}" })
        // Two end frames still stop the Startable only once.
        assertEquals(1, stops)
    }

    /**
     * Reads one Int field of a FaceFrame through FaceFrame.dispatch, using the given route number.
     */
    private fun FaceFrame.at(route: Int) = FaceFrame.dispatch(arrayOf(this), route, 0, 0) as Int
}
