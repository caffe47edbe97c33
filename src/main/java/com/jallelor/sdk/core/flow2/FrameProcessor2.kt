package com.jallelor.sdk.core.flow2

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.session5.Startable
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.utils.NanoClock
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The liveness classifier: each guided frame becomes a [FaceFrame] for the frame buffer, and the
 * guidance's path is passed on, held back while the face pauses at the end.
 */
internal class FrameProcessor2(
    private val classifierSource: MutableSharedFlow<FaceFrame>,
    private val classifierConfig: Startable,
) {
    private var frameIndex = 0
    private var checkpoint = 0
    private var checkpointFrames = 0
    private var pauseStart = 0L

    /**
     * A frame that reaches a new step is a checkpoint frame (kind 1); the frames after it count up
     * to [stepLimit]. Once all [totalSteps] are done, with [longerPause] the end is reported only
     * after [pauseDuration] ms.
     */
    fun analyzeFrame(
        frame: FrameSource, bitmap: Bitmap, feature: FaceFeature?, relativeFace: RectF, facePath: FacePath,
        step: Int, totalSteps: Int, stepLimit: Int, longerPause: Boolean, pauseDuration: Int,
    ): FacePath {
        val kind = if (step != checkpoint) 1 else 0
        if (kind == 1) {
            checkpoint = step
            checkpointFrames = 0
        }
        checkpointFrames++
        var path = facePath
        if (step >= totalSteps) {
            if (pauseStart == 0L) pauseStart = NanoClock.uniqueStamp()
            path = if (longerPause && NanoClock.uniqueStamp() - pauseStart < pauseDuration) FacePath.FACE_PATH else FacePath.END_FACE_PATH
        }
        val ended = path == FacePath.END_FACE_PATH
        if (kind == 1 || ended || checkpointFrames <= stepLimit) {
            classifierSource.tryEmit(FaceFrame(frame, relativeFace, ended, frameIndex, checkpointFrames, kind))
        }
        frameIndex++
        // The stream is complete with the end frame.
        if (ended && pauseStart > 0L) {
            pauseStart = -1L
            classifierConfig.stop()
        }
        return path
    }
}
