package com.jallelor.sdk.core.events

import android.graphics.Bitmap
import com.jallelor.sdk.core.face.model.FaceFeature

/** Finds the face feature of a frame's bitmap (flow2.FeatureExtractor). */
interface BitmapProcessor {
    suspend fun extractFeature(input: Bitmap?): FaceFeature?
}
