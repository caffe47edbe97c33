package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.textfilter.FooterPanel
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.delay

internal class PollLoop(private val host: CaptureActivity) {

    // Every 300 ms while the host's job is active, hands the current camera presenter to the renderer.
    suspend fun runPolling() {
        while (CaptureActivity.getJob(host).isActive) {
            // The wait comes before each handoff, so the renderer gets its first result only after
            // 300 ms.
            delay(300L)
            // A missing controller throws and ends the polling loop instead of skipping this tick.
            val controller = CaptureActivity.getController(host)
                ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
            val renderer = controller.renderer
            val holder = CaptureActivity.getResultHolder(host)
            val cameraPresenter: Point3D = FooterPanel.presenterFor(holder)
            renderer.handleResult(cameraPresenter)
        }
    }
}
