/*
 * Forwards each face detection result, including null when no face is found, into faceFeatureFlow.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope

internal class FrameProcessor {
    private suspend fun emitFeature(scope: CoroutineScope, feature: FaceFeature?) {
        // Tag and message are built but not used.
        scope.logTag()
        "FACE ${feature ?: "not found"}"
        // A null feature is passed through unchanged, so collectors must handle null as the
        // no-face case.
        faceFeatureFlow.emit(feature)
    }
}
