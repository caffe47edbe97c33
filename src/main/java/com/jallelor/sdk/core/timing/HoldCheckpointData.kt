/*
 * Bundles frame counts, best-frame number, queue sizes and two scores as read-only values with
 * value equality.
 */
package com.jallelor.sdk.core.timing

data class HoldCheckpointData(
    val numberFrames: Int,
    val bestFrameNumber: Int,
    val maximumQueueSize: Int,
    val finalQueueSize: Int,
    val firstFrameScore: Double,
    val bestFrameScore: Double,
)
