package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.OverlayState
import kotlinx.coroutines.flow.FlowCollector

internal class StateFlowCollector(
    private val owner: CharEngine,
) : FlowCollector<FaceFrame> {

    override suspend fun emit(value: FaceFrame) {
        // Runs for every frame, including those where no guidance controller is present, and
        // before any flow emission.
        owner.frameBuffer.markNow()

        // Nothing is emitted while no guidance controller is present.
        owner.faceGuidanceController?.let { controller ->
            owner.detectionFlow.emit(
                OverlayState.DetectionResult(value.source, false, controller.getFrameCount(), value.bounds)
            )

            // Each emit suspends in turn, so per frame the detection result precedes the metering
            // area and the bool signal.
            owner.meteringFlow.emit(
                CaptureResult2.MeteringAreaDefined(value.bounds)
            )

            owner.boolFlow.emit(
                Emission.ClassForEvent.BoolSignal(value.enabled)
            )

            // The frame's state line against the steps the path needs; built for debugging, not logged.
            "${value.printStateLine()} target=${controller.getTargetCount()}"
        }
    }
}
