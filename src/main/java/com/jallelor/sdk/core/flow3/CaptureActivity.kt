package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.flags.CameraSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Subclasses serve as the view that receives preview sizes.
 */
abstract class CaptureActivity {
    /**
     * Must be assigned before collectPreviewSizes runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: CameraSession

    /**
     * Collects the non-null output sizes of the controller into a [PreviewSizeCollector].
     */
    protected val collectPreviewSizes: suspend CoroutineScope.() -> Unit = {
        val flow: Flow<Size> = controller
            .outputSize
            .filterNotNull()
        flow.collect(
            PreviewSizeCollector(
                scope = this,
                view = this@CaptureActivity,
            )
        )
    }
}
