/*
 * Handles capture failures for a session. Helpers launch coroutines in the controller's own scope
 * on the default dispatcher and collect capture results. One helper records each failure and
 * reports it; the other passes every result on through emit. dispatchEvent reports a stored
 * session error as a claim abort message, followed by a session error event.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.state.SessionState
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SessionController(
    private val eventBus: AppSettings
) : BaseCoroutineScope(Dispatchers.Default), Lifecycle2 {

    private companion object {

        // Server errors are ignored; any other error moves the session to the error state
        // and is then published as a claim abort message.
        suspend fun emitErrorEvent(controller: SessionController, e: JalleLorException) {
            controller.logTag()
            if (e !is ServerException) {
                setState(controller, SessionState.Error)
                controller.eventBus.messages.emit(Message.SendClaimAbort(e))
            }
        }

        fun launchCollector(controller: SessionController) {
            controller.launch {
                // Only Failure results are acted on. The error is reported first and only then
                // stored in result, so result holds the most recent failure.
                controller.captureController.captureResults.collect { e: CaptureResult2 ->
                    when (e) {
                        is CaptureResult2.Failure -> { emitErrorEvent(controller, e.exception); controller.result = FailureResult.SessionError(e.exception) }
                        else -> {}
                    }
                }
            }
        }

        fun launchObserver(controller: SessionController) {
            controller.launch {
                // Unlike launchCollector, every result is passed on without filtering. Launching
                // both collects the same flow twice.
                controller.captureController.captureResults.collect { controller.emit(it) }
            }
        }

        fun dispatchEvent(controller: SessionController, result: FailureResult) {
            // Only SessionError triggers work. Because emitErrorEvent runs first, a
            // ServerException gets no claim abort message but is still emitted as
            // SessionEvent.Error.
            when (result) {
                is FailureResult.SessionError -> controller.launch { emitErrorEvent(controller, result.exception); controller.emit(SessionEvent.Error(result.exception)) }
                else -> {}
            }
        }
    }
}
