/*
 * Hands each collected value, cast to EncodedFrame, straight to the controller's suspending
 * onFrameEncoded, with no logging or transition here.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.events.EncodedFrame
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Adds collector as flow.collect(collector)
 */
internal class ResultCollector(private val machine: SessionController) : FlowCollector<Any?> {


    override suspend fun emit(value: Any?) {
        handleResult(value)
    }

    private suspend fun handleResult(result: Any?) {
        machine.onFrameEncoded(result as EncodedFrame)
    }
}
