/*
 * Invoking this block emits a single Hidden update on the owner's UI update flow.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.events.UiUpdate

internal class EmitEventBlock (
    private val owner: SessionController,
) {
    /**
     * The invoke operator lets callers run this block as a plain function call.
     */
    suspend operator fun invoke() {
        owner.flows.uiUpdates
            .emit(UiUpdate.Hidden)
    }
}
