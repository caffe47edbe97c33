/*
 * Holds one fixed x/y point and, when run, publishes it as a location emission on the host
 * engine's emission flow.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Emission
import kotlinx.coroutines.CoroutineScope

internal class PointJob(
    private val host: CharEngine,
    private val pointX: Double,
    private val pointY: Double
) {
    /**
     * Each call emits the same stored coordinates again, since the point is fixed at construction.
     */
    suspend fun runEmission(scope: CoroutineScope) {
        this.emitLocation()
    }

    // Publishes the captured point on the presenter's shared flow.
    private suspend fun emitLocation() {
        host.emissionFlow.emit(Emission.Location(this.pointX, this.pointY))
    }
}
