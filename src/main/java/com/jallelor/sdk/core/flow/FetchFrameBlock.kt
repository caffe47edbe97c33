package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.EventSource

/** Shows a frame of the engine on the genuine-presence screen (run on the main thread). */
internal class FetchFrameBlock(private val payload: EventSource.BitmapPayload, private val host: CaptureSession) {
    operator fun invoke() {
        host.handleBitmap(AbstractColorSetting.Frame.BitmapReceived(payload.bitmap))
    }
}
