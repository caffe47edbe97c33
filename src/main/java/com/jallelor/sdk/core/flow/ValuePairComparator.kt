package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.EventSource

// Treats two configs as equal only when they are the same instance.
internal object ValuePairComparator : (EventSource.CameraConfig?, EventSource.CameraConfig?) -> Boolean {
    /**
     * Identity, not equals(): a new config instance counts as different even when its fields
     * match.
     */
    override fun invoke(a: EventSource.CameraConfig?, b: EventSource.CameraConfig?): Boolean = b === a
}
