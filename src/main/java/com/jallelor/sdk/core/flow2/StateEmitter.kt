/*
 * Publishes this quality report as one SendLuxData message on the engine config's event flow.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.events.Message

internal class StateEmitter(private val session: EngineConfig, private val options: QualityReport) {
    suspend fun emitState() {
        session.eventFlow.emit(Message.SendLuxData(options))
    }
}
