package com.jallelor.sdk.core.events

/**
 * What the genuine-presence screen controller is asked to do (flow.CaptureSessionJob).
 */
object Session {

    sealed class Request2 {
        /** Clears the oval's progress. */
        object Primary : Request2()

        /** Begins the supplementary-frame stage. */
        object Secondary : Request2()

        /** Finishes the screen. */
        object Tertiary : Request2()

        /** Shows the oval's progress [value] (none when null). */
        class Quaternary(private val value: Double?) : Request2() {
            fun readValue(): Double? = value
        }
    }
}
