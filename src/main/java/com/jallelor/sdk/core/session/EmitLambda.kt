/*
 * Emits a Visible UI update on the session controller's uiUpdates flow, either directly or through
 * launchCollect, which delegates to that same emit.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.events.UiUpdate
import kotlinx.coroutines.CoroutineScope

internal class EmitLambda(private val receiver: SessionController) {
    suspend fun emitToFlow() {
        val flow = receiver.flows.uiUpdates
        flow.emit(UiUpdate.Visible)
    }

    suspend fun launchCollect(scope: CoroutineScope) {
        emitToFlow()
    }
}
