package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Puts the given text on the host's label, on the main thread. */
internal class SetTextAction(
    private val view: CaptureActivity,
    private val text: String?
) {

    suspend operator fun invoke() {
        // Label updates must run on the main thread, whatever dispatcher calls this.
        withContext(Dispatchers.Main) {
            view.getLabelView().setText(text)
        }
    }
}
