/*
 * Receives camera values from the flow it is passed to and logs each one. Only a
 * CaptureResult2.Failure causes a change: it moves the controller's state machine to an
 * ExceptionWrapper holding the failure's exception. The scope serves only to build the log tag.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import android.util.Log
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Adds collector as flow.collect(collector)
 */
internal class CameraCollector(private val scope: CoroutineScope, private val machine: SessionController) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        handleCamera(value)
    }

    private fun handleCamera(camera: Any?) {
        // A null or non-CaptureResult2 value makes this cast throw out of emit before anything is
        // logged.
        val cameraResult = camera as CaptureResult2
        Log.i(scope.logTag(), "Received: camera $cameraResult")

        when (cameraResult) {
            is CaptureResult2.Failure -> {
                machine.stateMachine.transition(ErrorState.ExceptionWrapper(cameraResult.exception))
            }
            else -> {}
        }
    }
}
