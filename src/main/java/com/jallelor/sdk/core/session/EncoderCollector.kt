/*
 * Receives encoder values from the flow it collects and logs each as an Outcome. Loading moves the
 * controller's state machine to Waiting, and Failure moves it to an ExceptionWrapper carrying its
 * exception. Other outcomes cause no transition.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import android.util.Log
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Adds collector as flow.collect(collector)
 */
internal class EncoderCollector(private val scope: CoroutineScope, private val machine: SessionController) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        handleEncoder(value)
    }

    private fun handleEncoder(encoder: Any?) {
        // The bare cast smart-casts the parameter, so the when below can test subtypes and read
        // exception. A non-Outcome value throws here.
        encoder as Outcome
        Log.i(scope.logTag(), "Received: encoder $encoder")
        when (encoder) {
            is Outcome.Loading -> {
                machine.stateMachine.transition(ErrorState.Waiting)
            }
            is Outcome.Failure -> {
                machine.stateMachine.transition(ErrorState.ExceptionWrapper(encoder.exception))
            }
            else -> {}
        }
    }
}
