/*
 * Collects nullable camera configurations and, for each non-null one, marks the capture session
 * ready and then applies the converted session configuration on the main dispatcher.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.toSessionConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class EmitCollector(
    private val scope: CoroutineScope,
    private val target: CaptureSession
) : FlowCollector<EventSource.CameraConfig?> {

    override suspend fun emit(value: EventSource.CameraConfig?) {
        // Null emissions are ignored, leaving the session's state and configuration unchanged.
        if (value != null) {
            target.updateState(AbstractColorSetting.Empty.ReadyState)

            // The converted configuration is applied on the main thread.
            withContext(Dispatchers.Main) {
                // Emit suspends until this returns, so the next value waits until this one is
                // applied.
                target.applyConfig(value.toSessionConfig())
            }
        }
    }
}
