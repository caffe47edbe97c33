package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider

/**
 * Suspend lambda of three values; it never suspends, so it returns the built value directly.
 */
internal class SizeSelectLambda {
    suspend operator fun invoke(
        camera: CameraInfoProvider,
        previewSize: Size,
        pictureSize: Size
    ): CameraManager2.CameraDevice2 {
        return CameraManager2.CameraDevice2(camera, previewSize, pictureSize)
    }
}
