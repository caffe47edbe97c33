package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.textfilter.FooterPanel

internal object PreviewSizeEmitter {
    // Publishes the preview size derived from the source's result holder to the session's flow.
    suspend fun emitPreviewSize(source: CaptureActivity) {
        // Without a controller there is nowhere to publish, so this throws instead of skipping.
        val session = CaptureActivity.getController(source)
            ?: throw UninitializedPropertyAccessException("")
        session.previewSize
            .emit(FooterPanel.previewSizeOf(CaptureActivity.getResultHolder(source)))
    }
}
