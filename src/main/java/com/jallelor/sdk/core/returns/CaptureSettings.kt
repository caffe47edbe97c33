package com.jallelor.sdk.core.returns

/**
 * The session config's motion capture settings: how many points each sensor keeps, the least
 * gap between two kept samples, how many events are handed on, and how long a capture runs.
 */
data class CaptureSettings(
    val isEnabled: Boolean,
    val pointCount: Int,
    val sampleRate: Int,
    val referenceCount: Int,
    val timeoutSeconds: Int,
)
