package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class ClearCacheAction(
    private val cache: SensorSampler,
) {

    /**
     * Clears the cached readings while holding the cache's mutex,
     * then collects the readings flow back into the cache.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Both collections are cleared under one lock, so other mutex holders never see only one
        // emptied.
        cache.lock.withLock {
            cache.readingsByIndex.clear()
            cache.samples.clear()
        }
        // Refills the cache outside the lock, and suspends until the readings flow completes.
        cache.readings.collect(CacheEmitter(cache))
    }
}
