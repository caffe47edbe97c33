package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.FlowHolder
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Adapter that implements [FlowHolder] by backing it with a [MutableStateFlow] of [Point3D].
 */
class StateFlowProvider(
    private val flow: MutableStateFlow<Point3D>
) : FlowHolder {
    /**
     * Returns the passed flow itself; values set here reach every other holder of it.
     */
    override fun getFlowStateFlow(): MutableStateFlow<Point3D> = flow
}
