/*
 * Turns each crop rectangle, preview size and rotation triple into one crop-area event and
 * publishes it through the dispatcher.
 */
package com.jallelor.sdk.core.flow

import android.util.Size
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.CropRect
import kotlinx.coroutines.flow.FlowCollector

internal class PreviewEmitter(private val sink: Dispatcher): FlowCollector<Triple<CropRect, Size, Int>> {

    override suspend fun emit(value: Triple<CropRect, Size, Int>) {
        // Only the normalised rectangle is forwarded, not the whole CropRect.
        val virtualPreview = value.first.cropRectFNormalised
        Dispatcher.publish(sink, arrayOf(AbstractColorSetting.CropRegion.CropArea(virtualPreview, value.second, value.third)))
    }
}
