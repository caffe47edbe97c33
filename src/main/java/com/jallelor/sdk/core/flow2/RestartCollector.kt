/*
 * Calls startSession on the owning FaceCaptureSession for each emitted Unit signal.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class RestartCollector(private val source: FaceCaptureSession) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit): Unit {
        source.startSession()
    }
}
