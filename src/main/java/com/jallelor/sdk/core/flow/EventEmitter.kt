package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.EventSource
import kotlinx.coroutines.flow.FlowCollector

// Turns each emitted event into a colour flash setting and passes it to the capture session.
internal class EventEmitter(private val clientKeyOutput: CaptureSession) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not an EventSource.Event throws ClassCastException here.
        val event = value as EventSource.Event
        // Each event yields exactly one setting, built from its first three components.
        CaptureSession.applySettings(clientKeyOutput, arrayOf<AbstractColorSetting>(AbstractColorSetting.Empty.GpaFlashWithColor(event.component1(), event.component2(), event.component3())))
    }
}
