/*
 * Collects bitmap payloads and, for each one, switches to the main dispatcher to run a
 * FetchFrameBlock built from the payload and session.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.EventSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MainFrameCollector(private val scope: CoroutineScope, private val host: CaptureSession) : FlowCollector<EventSource.BitmapPayload> {
    
    override suspend fun emit(payload: EventSource.BitmapPayload) {
        fetchOnMain(payload)
    }
    
    private suspend fun fetchOnMain(payload: EventSource.BitmapPayload) {
        // withContext suspends the collector until the block finishes, so payloads are handled one
        // at a time, in emission order.
        withContext(Dispatchers.Main) {
            FetchFrameBlock(payload, host)()
        }
    }
}
