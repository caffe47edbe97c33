package com.jallelor.sdk.core.events

import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.returns.EventListener

/**
 * Runs the motion capture of a session: started with its settings, fed face-guidance states,
 * and handing the recorded event to [onStateChanged] when it ends.
 */
interface Clock {
    fun begin(settings: CaptureSettings, onStateChanged: (EventListener.Event) -> Unit)

    fun onUpdate(state: EventListener.SensorState)

    fun stop()

    fun pause()
}
