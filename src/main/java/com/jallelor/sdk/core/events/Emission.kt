package com.jallelor.sdk.core.events

/**
 * What the liveness engine shows on the screen: the guidance progress and its signals.
 */
sealed class Emission {

    /** The screen's capture mode. */
    class CaptureMode

    /** A guidance point. */
    data class Location(val x: Double, val y: Double) : Emission()

    /** A signal of the face guidance. */
    sealed class ClassForEvent {
        data class BoolSignal(val enabled: Boolean) : ClassForEvent()

        object EmptySignal : ClassForEvent()
    }
}
