package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.codec.CodecSelector
import kotlinx.coroutines.CoroutineScope

internal class SessionFlow(
    private val store: SessionController,
    private val source: SessionController.ErrorState,
) {
    // Publishes the request, its codec selector and the ready flag, in that order.
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless source is ErrorState.Wrapper, and then none of the
        // three flows receives anything.
        store.flows.sessionRequest.emit((source as SessionController.ErrorState.Wrapper).request)
        store.flows.videoCodec.emit(CodecSelector((source as SessionController.ErrorState.Wrapper).request.captureConfig))
        store.flows.readyFlag.emit(true)
    }
}
