package com.jallelor.sdk.core.events

/**
 * The values that the genuine-presence screen and its engine pass through the session flows.
 */
object EventSource {

    /** The countdown of the genuine-presence screen. */
    enum class CountdownEvent { READY, TAP_TO_START, COUNTDOWN_COMPLETE }

    /** A preview frame for the screen. */
    class BitmapPayload

    /** The screen's settings from the session config. */
    class CameraConfig

    /** A flash on the screen. */
    class Event
}
