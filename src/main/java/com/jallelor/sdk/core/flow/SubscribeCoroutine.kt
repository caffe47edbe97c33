package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.FaceStateMapper
import com.jallelor.sdk.core.state.FacePath
import kotlinx.coroutines.CoroutineScope

// Maps the requested capture mode to a face path and hands it to the owner.
internal class SubscribeCoroutine(
    private val owner: Dispatcher,
    private val request: Emission.CaptureMode,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val path = FaceStateMapper.dispatch(
            arrayOf<Any?>(request), -1455967081, 1455967082, System.currentTimeMillis().toInt()
        ) as FacePath
        // Runs once per invocation.
        Dispatcher.updateFacePath(owner, path)
    }
}
