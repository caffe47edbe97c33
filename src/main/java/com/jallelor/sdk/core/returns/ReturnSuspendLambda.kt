package com.jallelor.sdk.core.returns

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched in a scope; it runs the owner's locked section.
internal class ReturnSuspendLambda(
    private val owner: FlowController,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The launched coroutine finishes exactly when the owner's locked section returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.runLocked()
    }
}
