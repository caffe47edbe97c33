package com.jallelor.sdk.core.face

import android.graphics.Bitmap
import android.media.FaceDetector
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The device's face detector finds nothing under Robolectric: this one reports the scripted eye
 * midpoint and distance, and rejects a bitmap of another size than it was made for, as the
 * device does.
 */
@Implements(FaceDetector::class)
class ScriptedFaceDetector {
    @field:RealObject
    private lateinit var real: FaceDetector

    @Implementation
    fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int {
        require(bitmap.width == ReflectionHelpers.getField<Int>(real, "mWidth") &&
            bitmap.height == ReflectionHelpers.getField<Int>(real, "mHeight")) { "bitmap size doesn't match initialization" }
        val scale = imageWidth?.let { bitmap.width.toFloat() / it } ?: 1f
        val (x, y, distance) = eyes?.let { (x, y, d) -> Triple(x * scale, y * scale, d * scale) } ?: return 0
        val face = ReflectionHelpers.callConstructor(FaceDetector.Face::class.java, ClassParameter.from(FaceDetector::class.java, real))
        ReflectionHelpers.setField(face, "mMidPointX", x)
        ReflectionHelpers.setField(face, "mMidPointY", y)
        ReflectionHelpers.setField(face, "mEyesDist", distance)
        ReflectionHelpers.setField(face, "mConfidence", 0.5f)
        faces[0] = face
        return 1
    }

    companion object {
        /** Eye midpoint x, y and eye distance of the next frames, or null for no face. */
        var eyes: Triple<Float, Float, Float>? = null

        /** When set, [eyes] are in the pixels of an image this wide, scaled to each bitmap. */
        var imageWidth: Int? = null
    }
}
