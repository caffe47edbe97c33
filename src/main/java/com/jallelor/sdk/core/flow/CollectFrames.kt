/*
 * Drains the session's frame flow, suspending until it completes and passing each bitmap to a
 * FrameCollector bound to that session.
 */
package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope

internal class CollectFrames internal constructor(private val host: CaptureSession) {
    
    suspend fun collectFlow(scope: CoroutineScope) {
        return host
            .getFramesFlow()
            .collect(FrameCollector(scope, host))
    }
}
