/*
 * Receives view values from the flow it collects and logs each as an Outcome2. Three kinds move
 * the controller's state machine: Failure becomes an ExceptionWrapper, Ready becomes ViewReady,
 * and Cancelled becomes Canceled with Canceler.USER. Any other kind is only logged.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import android.util.Log
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Adds collector as flow.collect(collector)
 */
internal class ViewCollector(private val scope: CoroutineScope, private val machine: SessionController) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        handleView(value)
    }

    private fun handleView(view: Any?) {
        // A null or non-Outcome2 value makes this cast throw out of emit before any logging.
        val viewResult = view as Outcome2
        Log.i(scope.logTag(), "Received: view $viewResult")

        when (viewResult) {
            is Outcome2.Failure -> {
                machine.stateMachine.transition(ErrorState.ExceptionWrapper(viewResult.exception))
            }
            is Outcome2.Ready -> {
                machine.stateMachine.transition(ErrorState.ViewReady)
            }
            is Outcome2.Cancelled -> {
                // the user backed out of the view
                machine.stateMachine.transition(ErrorState.Canceled(Canceler.USER))
            }
            else -> {}
        }
    }
}
