package com.jallelor.sdk.core.events

import android.graphics.Bitmap
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.state.SessionState

/** The image analysis of a genuine-presence session (flow2.FaceCaptureSession) as its engine reads it. */
interface IntConfig {
    fun getSessionId(): String?

    fun getBitmap(): Bitmap?

    fun getScore(): Double?

    fun getBrightness(): Float

    fun analyzeFace(bmp: Bitmap, faces: FaceFeature?): SessionState?
}
