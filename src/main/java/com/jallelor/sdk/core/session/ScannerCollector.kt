/*
 * Receives scanner values from the flow it collects and logs each one. It then turns every value
 * into an ExceptionWrapper transition carrying that error's exception.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import android.util.Log
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Adds collector as flow.collect(collector)
 */
internal class ScannerCollector(private val scope: CoroutineScope, private val machine: SessionController) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        handleScanner(value)
    }

    private fun handleScanner(scanResult: Any?) {
        scanResult as Result
        Log.i(scope.logTag(), "Received: scanner $scanResult")

        // Only Result.Error is expected here. Any other Result fails this cast and throws out of
        // emit, so no transition happens.
        machine.stateMachine.transition(ErrorState.ExceptionWrapper((scanResult as Result.Error).exception))
    }
}
