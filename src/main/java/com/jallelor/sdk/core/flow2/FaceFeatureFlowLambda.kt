package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.face.model.FaceFeature

internal class FaceFeatureFlowLambda(
    private val host: CameraManager2
) {

    // Writes the latest face feature (or "N/A") into the host's labels, then notifies the host.
    suspend operator fun invoke(feature: FaceFeature?) {
        // The label slot is picked by enum ordinal, so reordering CameraType changes which label
        // this overwrites.
        host.lines[CameraManager2.CameraType.FACE_FEATURE.ordinal] = "Face feature: " + (feature?.getBounds() ?: "N/A")

        host.refresh("faceFeatureFlow")
    }
}
