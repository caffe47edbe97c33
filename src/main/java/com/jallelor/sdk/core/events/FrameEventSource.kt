package com.jallelor.sdk.core.events

/** The camera that gives a session its frames; stopped when the session ends. */
interface FrameEventSource {
    fun stop()
}
