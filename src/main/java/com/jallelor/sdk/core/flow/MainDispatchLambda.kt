package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting.Action
import com.jallelor.sdk.core.events.DebugOverlayRects
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.feedback.CaptureFeedback

/**
 * Translates a single [Emission.ClassForEvent] into the matching [Dispatcher] calls:
 * a positive boolean signal moves the stage to LIVENESS_FINISH and dispatches `COMPLETED`,
 * a rectangle signal forwards the four rectangles to the debug layer, and an empty signal
 * dispatches `FACE_FOUND`.
 */
internal class MainDispatchLambda(
    private val event: Emission.ClassForEvent,
    private val dispatcher: Dispatcher
) {

    /**
     * Translate a single event into the corresponding [Dispatcher] calls.
     */
    fun handleEvent() {
        when (event) {
            is Emission.ClassForEvent.BoolSignal -> {
                // A false liveness result does nothing here: no stage change and no feedback.
                if (event.isFinished()) {
                    // The stage changes to LIVENESS_FINISH before the COMPLETED vibration is
                    // dispatched, keeping that order.
                    Dispatcher.setStage(dispatcher, Dispatcher.Stage.LIVENESS_FINISH)
                    Dispatcher.dispatch(dispatcher, Action.Feedback.Vibrate(
                        CaptureFeedback.EventType.COMPLETED
                    ))
                }
            }
            is Emission.ClassForEvent.RectSignal -> {
                // Arguments are positional, so their order must match the DebugOverlayRects
                // constructor or the rectangles get swapped.
                Dispatcher.dispatch(dispatcher, Action.Overlay.DebugLayer(
                    DebugOverlayRects(
                        event.faceStartRect(),
                        event.faceTargetRect(),
                        event.faceRect(),
                        event.screenCropRect()
                    )
                ))
            }
            is Emission.ClassForEvent.EmptySignal -> {
                // Every empty signal dispatches a vibration, and nothing here filters repeats.
                Dispatcher.dispatch(dispatcher, Action.Feedback.Vibrate(
                    CaptureFeedback.EventType.FACE_FOUND
                ))
            }
        }
    }
}
