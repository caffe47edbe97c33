package com.jallelor.sdk.core.events

/** The capture screen of a session; launch() opens it. */
interface CameraView {
    fun launch()
}
