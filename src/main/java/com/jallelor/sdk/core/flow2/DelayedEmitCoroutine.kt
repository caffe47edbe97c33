package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.delay

internal class DelayedEmitCoroutine(private val owner: EngineConfig) {
    suspend fun run() {
        // delay is cancellable, so cancelling during these three seconds means finishEmit never
        // runs.
        delay(3000)
        owner.finishEmit()
    }
}
