package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.UiStateHolder
import com.jallelor.sdk.core.timing.Toggle
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Adapter that implements [UiStateHolder] by backing it with an explicit [MutableStateFlow] of [Point3D]
 * and a [Toggle].
 */
class SessionProvider(
    private val stateFlow: MutableStateFlow<Point3D>,
    private val sessionHandle: Toggle
) : UiStateHolder {
    /**
     * Both getters expose the passed-in flow and toggle directly, so changes made here reach the
     * caller's instances.
     */
    override fun getCurrentState(): MutableStateFlow<Point3D> = stateFlow
    override fun getCurrentFlow(): Toggle = sessionHandle
}
