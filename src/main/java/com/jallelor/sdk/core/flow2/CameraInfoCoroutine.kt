package com.jallelor.sdk.core.flow2

/**
 * Records the preview and display sizes of the camera in the session's preview descriptions,
 * then has the session publish its lines under "cameraInfo".
 * The preview size is only reported when the camera has camera info, otherwise "N/A".
 */
internal class CameraInfoCoroutine(private val session: CameraManager2,
                                   private val camera: CameraManager2.CameraDevice2) {

    suspend fun run() {
        val cameraInfo = camera.getCameraInfo()
        // With camera info present but no preview size, the template prints "null x null"; only a
        // missing camera info gives "N/A".
        val previewSizeStr = cameraInfo?.let {
            "${camera.getPreviewSize()?.width} x ${camera.getPreviewSize()?.height}"
        } ?: "N/A"
        val displaySize = camera.getDisplaySize()
        val displaySizeStr = displaySize?.let { "${it.width} x ${it.height}" } ?: "N/A"

        // Written before the refresh, so the published lines already hold the description.
        session.lines[CameraManager2.CameraType.CAMERA_PREVIEW.ordinal] = "Preview: $previewSizeStr Display: $displaySizeStr"

        session.refresh("cameraInfo")
    }
}
