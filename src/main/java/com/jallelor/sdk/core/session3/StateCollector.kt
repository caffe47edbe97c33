/*
 * Forwards each lifecycle callback to one shared SessionState, touching only that holder's session
 * flow, policy, timer or status flows.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.binding2.SessionState
import com.jallelor.sdk.core.session5.LifecycleHandler
import com.jallelor.sdk.core.timing.MarkTimer
import com.jallelor.sdk.core.timing.Toggle
import com.jallelor.sdk.core.utils.Point3D

internal class StateCollector(private val stateHolder: SessionState) : LifecycleHandler {

    override fun close() {
        stateHolder.sessionFlow.reset()
    }

    override fun resume() {
        stateHolder.policy.readPrimary()
    }

    override fun pause() {
        // The timer is marked before the secondary policy read, so the mark comes first.
        stateHolder.timer.markNow()
        stateHolder.policy.readSecondary()
    }

    override suspend fun swapState(first: Point3D, second: Point3D) {
        // The second emit starts only after this one returns, so sessionStatus gets its point
        // before sessionStateFlow does.
        stateHolder.sessionStatus.emit(first)
        stateHolder.sessionStateFlow.emit(second)
    }

}
