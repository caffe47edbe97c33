package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

/**
 * Emit helper lambda
 */
internal class EmitFalseLambda(private val source: CaptureActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Pushes false into endAnimationPending; the scope argument is not used.
        source.endAnimationPending.emit(false)
    }
}
