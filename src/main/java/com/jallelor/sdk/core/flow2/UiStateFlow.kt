package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.crypto.SessionUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each session state emitted by [source] to its public [JalleLor.UIState]. */
class UiStateFlow(
    private val source: Flow<SessionUIState>,
) : Flow<JalleLor.UIState> {

    /**
     * Each call collects source anew, with no caching or sharing between collectors.
     */
    override suspend fun collect(collector: FlowCollector<JalleLor.UIState>) {
        // Emits states in source order, one at a time, without buffering.
        source.collect { state ->
            collector.emit(state.uiState)
        }
    }
}
