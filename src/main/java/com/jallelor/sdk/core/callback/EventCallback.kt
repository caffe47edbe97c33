package com.jallelor.sdk.core.callback

import com.jallelor.sdk.api.JalleLor

/** Receives the states and UI states that a session's host publishes. */
interface EventCallback {
    fun onStateChanged(state: JalleLor.State)

    fun onUiStateChanged(state: JalleLor.UIState)
}
