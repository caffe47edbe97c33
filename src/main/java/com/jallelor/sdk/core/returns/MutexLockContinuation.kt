package com.jallelor.sdk.core.returns

import kotlinx.coroutines.sync.withLock

internal class MutexLockContinuation(
    private val owner: FlowController,
    private val sink: Session.SensorState?,
) {
    /**
     * Suspends until the owner's mutex is free; the mutex isn't reentrant, so a caller already
     * holding it deadlocks.
     */
    internal suspend fun lockAndRun() {
        // Unregister the sink from the current session, if any, while holding the owner's mutex
        owner.mutex.withLock {
            // With no session set, the lock is taken and released with no effect.
            owner.session?.unregister(sink)
        }
    }
}
