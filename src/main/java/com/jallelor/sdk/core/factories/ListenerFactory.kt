/*
 * Builds an EventListener from capture settings by assembling a SensorRecorder with a fresh clock
 * stamp, a SensorRegistry sized from the settings' point count and sample rate, and a new
 * ItemBuffer, so each call yields an independent recorder.
 */
package com.jallelor.sdk.core.factories

import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.returns.EventListener
import com.jallelor.sdk.core.returns.ItemBuffer
import com.jallelor.sdk.core.returns.SensorRecorder
import com.jallelor.sdk.core.returns.SensorRegistry
import com.jallelor.sdk.core.utils.NanoClock

class ListenerFactory: ProcessorFactory {

    override fun create(settings: CaptureSettings): EventListener {
        return SensorRecorder(
            NanoClock.uniqueStamp(),
            SensorRegistry(settings.pointCount, settings.sampleRate),
            ItemBuffer()
        )
    }
}
