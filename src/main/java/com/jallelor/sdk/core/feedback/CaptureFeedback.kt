package com.jallelor.sdk.core.feedback

/**
 * Haptic feedback of the capture screen (AbstractColorSetting.Action.Feedback.Vibrate).
 */
object CaptureFeedback {

    /** What happened: a face found in the oval, or the capture completed. */
    enum class EventType { FACE_FOUND, COMPLETED }
}
