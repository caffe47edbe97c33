package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.delay

internal class DelayedEmitCoroutine(private val owner: EngineConfig) {
    suspend fun run() {
        // delay is cancellable, so cancelling during these three seconds means finishEmit never
        // runs; nor does it when the face is no longer ready after them.
        delay(3000)
        if (owner.getSession()?.isReady() == true) owner.finishEmit()
    }
}
