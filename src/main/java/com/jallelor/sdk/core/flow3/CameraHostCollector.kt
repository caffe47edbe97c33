package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.FlowCollector

/** Shows each collected text on the host's label while the host's controller is active. */
class CameraHostCollector(
    private val view: CaptureActivity
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // No controller throws rather than skipping the text.
        val activeController = view.getInnerController()
            ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
        // Texts emitted while the controller is inactive are dropped, not queued.
        if (activeController.isActive) {
            SetTextAction(view, value).invoke()
        }
    }
}
