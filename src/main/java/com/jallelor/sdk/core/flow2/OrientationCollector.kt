package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.utils.OrientationUtils
import kotlinx.coroutines.flow.FlowCollector

class OrientationCollector(
    private val cameraController: FrameProcessor
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val acquireType = cameraController.getCamera().getAcquireType()
        val currentOrientation = OrientationUtils.dispatch(arrayOf(value, acquireType), -1435944694, 1435944694, System.currentTimeMillis().toInt()) as Orientation
        cameraController.setOrientationOf(currentOrientation)
        // The orientation is stored before the settings event is emitted, so receivers find the
        // processor already using it.
        cameraController.getEventFlow().emit(Message.CameraSettings(cameraController.getCamera().getCameraInfo(), currentOrientation.degrees))
    }
}
