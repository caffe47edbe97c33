package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

internal class PhaseEmitter(
    private val source: CaptureActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A controller not yet set throws the way an unset lateinit property does.
        val controller = this.source.controller
        val displayRotation = controller.displayRotation
        displayRotation.emit(this.source.getDisplayRotationDegrees())
    }
}
