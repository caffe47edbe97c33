/*
 * For each emitted integer, derives an Orientation from it together with the camera's readIso()
 * value and stores it on the processor. It then emits a CameraSettings message built from the
 * camera config and that orientation's degrees.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.utils.OrientationUtils
import kotlinx.coroutines.flow.FlowCollector

internal class OrientationCollector(
    private val cameraController: FrameProcessor
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val acquireType = cameraController.camera.readIso()
        val currentOrientation = OrientationUtils.dispatch(arrayOf(value, acquireType), -1435944694, 1435944694, System.currentTimeMillis().toInt()) as Orientation
        // The orientation is stored before the message is emitted, so FrameCaptureLoop can read it
        // during the emit.
        cameraController.orientation = currentOrientation
        cameraController.eventFlow.emit(Message.CameraSettings(cameraController.camera.readConfig(), currentOrientation.degrees))
    }
}
