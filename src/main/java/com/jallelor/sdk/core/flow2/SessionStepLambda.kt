package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.flow2.EngineConfig.Effect

/**
 * Hands the pending [request] to the matching handler of this session
 * and completes once that handler has finished.
 */
internal suspend fun EngineConfig.step(request: Effect?) {
    val session = this
                when (request) {
                    is Effect.Capture -> session.pushFrame(request.frameSource)
                    is Effect.Pause -> session.pushResponse(request.frameSource)
                    is Effect.Resume -> session.pushEvent(request.event)
                    is Effect.Fetch -> session.pushBody(request.body)
                    is Effect.NotifyResult -> session.awaitNext()
                    // null matches no branch, so no handler is called.
                    null -> {}
                }
}
