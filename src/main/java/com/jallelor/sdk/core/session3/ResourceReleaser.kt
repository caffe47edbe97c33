/*
 * Handles stop by recording a time mark on the counter held by the shared ControllerState.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.binding2.ControllerState
import com.jallelor.sdk.core.session5.Startable
import com.jallelor.sdk.core.timing.MarkTimer

class ResourceReleaser(private val source: ControllerState): Startable {
    override fun stop() {
        source.counter.markNow()
    }
}
