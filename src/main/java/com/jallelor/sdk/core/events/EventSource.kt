package com.jallelor.sdk.core.events

import android.graphics.Bitmap
import com.jallelor.sdk.core.returns.toPrompt
import com.jallelor.sdk.core.state.FacePath

/**
 * The values that the genuine-presence screen and its engine pass through the session flows.
 */
object EventSource {

    /** The countdown of the genuine-presence screen. */
    enum class CountdownEvent { READY, TAP_TO_START, COUNTDOWN_COMPLETE }

    /** A preview frame for the screen. */
    data class BitmapPayload(val bitmap: Bitmap)

    /** The screen's settings from the engine's analysis: where the face stands. */
    class CameraConfig(val path: FacePath)

    /** A flash on the screen: its colour, the share of the sequence shown, whether it is in the last fifth. */
    data class Event(val colour: Int, val progress: Float, val isFinal: Boolean)
}

/** The screen update for this config: the oval's state and the prompt for where the face stands. */
fun EventSource.CameraConfig.toSessionConfig(): AbstractColorSetting =
    AbstractColorSetting.FaceGuidance(path, toPrompt(path))
