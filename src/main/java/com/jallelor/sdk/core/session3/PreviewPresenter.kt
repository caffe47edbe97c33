/*
 * Adapts camera callbacks onto a shared CameraState: camera and preview-size updates overwrite its
 * flows, while preview settings are emitted to targetState, from which getScale and getSettings
 * read back.
 */
package com.jallelor.sdk.core.session3

import android.util.Size
import com.jallelor.sdk.core.binding2.CameraState
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.session5.CameraCallbacks
import com.jallelor.sdk.core.utils.Point3D

class PreviewPresenter(private val source: CameraState) : CameraCallbacks {

    override fun onCameraChanged(camera: CameraApi) {
        source.cameraFlow.value = camera
    }

    override fun setPreviewSizes(previewSizes: List<Size>) {
        source.sizesFlow.value = previewSizes
    }

    override suspend fun processPreview(settings: Point3D?) {
        source.targetState.emit(settings)
    }

    override fun getScale(): Float {
        // Throws NullPointerException while targetState's current value is null.
        return source.targetState.value!!.x.toFloat()
    }

    override fun getSettings(): Point3D? {
        return source.targetState.value
    }
}
