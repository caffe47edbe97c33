/*
 * Forwards each preview size that a flow emits to the controller's footer panel, switching to the
 * main dispatcher for every update and suspending the collector until that update finishes.
 */
package com.jallelor.sdk.core.flow3

import android.util.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class PreviewSizeCollector(
    private val scope: CoroutineScope,
    private val controller: CaptureActivity
) : FlowCollector<Size> {

    private suspend fun handlePreviewSize(previewSize: Size) {
        // Runs on the main thread whatever dispatcher collects the flow.
        withContext(Dispatchers.Main) {
            controller.footerPanel.setPreviewSize(previewSize)
        }
    }

    override suspend fun emit(value: Size) {
        handlePreviewSize(value)
    }
}
