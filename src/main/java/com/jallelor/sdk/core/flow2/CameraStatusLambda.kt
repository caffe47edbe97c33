/*
 * Writes a camera status line into the controller's shared lines slot for the SDK entry, then asks
 * the controller to refresh.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CameraApi

internal class CameraStatusLambda(
    private val controller: CameraManager2,
) {

    suspend operator fun invoke(cameraInfo: CameraApi?) {
        val id = cameraInfo
        controller.lines[CameraManager2.CameraType.CAMERA_SDK.ordinal] = buildString {
            append("Camera")
            append(": ")
            // A null camera shows "N/A"; otherwise its toString() text is shown.
            append(id ?: "N/A")
        }
        controller.refresh("cameraSDK $id")
    }
}
