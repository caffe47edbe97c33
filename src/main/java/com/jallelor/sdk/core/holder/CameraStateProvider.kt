/*
 * Exposes three constructor-supplied holders through the CameraState interface; each getter
 * returns the same instance on every call, so all callers share one state.
 */
package com.jallelor.sdk.core.holder

import android.util.Size
import com.jallelor.sdk.core.binding2.CameraState
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.timing.ValueHolder
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Provides camera-related observable state (target state, camera, sizes) as a [CameraState] implementation.
 */
class CameraStateProvider(
    private val stateFlow: MutableStateFlow<Point3D>,
    private val sizesHolder: ValueHolder<List<Size>>,
    private val cameraHolder: ValueHolder<CameraApi>
) : CameraState {
    /**
     * The mutable flow is handed out directly, so any caller can assign values that other
     * collectors will see.
     */
    override fun getTargetState(): MutableStateFlow<Point3D> = stateFlow
    override fun getCameraFlow(): ValueHolder<CameraApi> = cameraHolder
    override fun getSizesFlow(): ValueHolder<List<Size>> = sizesHolder
}
