/*
 * Routes the orientation state flow through PortraitFlow into an InvalidOrientationCollector bound
 * to the controller.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.Orientation
import kotlinx.coroutines.flow.StateFlow

internal class OrientationGuard(private val orientations: StateFlow<Orientation?>, private val controller: CharEngine) {

    suspend fun startCollection() {
        collectOrientation()
    }

    private suspend fun collectOrientation() {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        PortraitFlow(orientations).collect(InvalidOrientationCollector(controller))
    }
}
