package com.jallelor.sdk.core.flow2

/**
 * Suspend lambda that records the face detector name and stores it under "faceDetectorName".
 */
internal class FaceDetectorNameLambda(
    private val session: CameraManager2,
) {

    suspend operator fun invoke(name: String?) {
        // A null name is written as "N/A".
        session.lines[CameraManager2.CameraType.FACE_DETECTOR_NAME.ordinal] =
            "Face detector: ${name ?: "N/A"}"
        session.refresh("faceDetectorName")
    }
}
