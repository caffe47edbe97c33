/*
 * Relays start and stop callbacks into coroutines launched on the session, calling its handler
 * with true on start and false on stop.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.analysis.ImageProcessor.ImageProcessorListener
import kotlinx.coroutines.launch

class ScopeLauncher internal constructor(
    private val spec: FaceCaptureSession
) : ImageProcessorListener {
    override fun onStart() {
        // The handler runs in the launched coroutine, so onStart returns without waiting for it to
        // finish.
        spec.launch {
            spec.handler(true)
        }
    }

    override fun onStop() {
        spec.launch {
            spec.handler(false)
        }
    }
}
