/*
 * Receives bitmaps from a flow and hands each one to the session's handleBitmap, wrapped as a
 * BitmapReceived frame event.
 */
package com.jallelor.sdk.core.flow

import android.graphics.Bitmap
import com.jallelor.sdk.core.events.AbstractColorSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class FrameCollector(private val scope: CoroutineScope, private val host: CaptureSession) : FlowCollector<Bitmap> {
    
    override suspend fun emit(bitmap: Bitmap) {
        forwardBitmap(bitmap)
    }
    
    /**
     * Not a suspending call, so the collector handles the next emission only after handleBitmap
     * returns.
     */
    private fun forwardBitmap(bitmap: Bitmap) {
        host.handleBitmap(AbstractColorSetting.Frame.BitmapReceived(bitmap))
    }
}
