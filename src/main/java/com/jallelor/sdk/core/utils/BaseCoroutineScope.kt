package com.jallelor.sdk.core.utils

import com.jallelor.sdk.core.logging.IPLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/**
 * Scope of a component: its coroutines run on [delegate] under one supervisor job, and an
 * exception that escapes one of them reaches [handleCoroutineException].
 */
abstract class BaseCoroutineScope(delegate: CoroutineDispatcher = Dispatchers.Default) : CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext =
        delegate + job + CoroutineExceptionHandler { context, throwable -> handleCoroutineException(context, throwable) }

    open fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        IPLog.logError(logTag(), throwable.toString())
    }

    open fun stop() {
        doStop()
    }

    /** Cancels the running coroutines; subclasses release their own parts first. */
    open fun doStop() {
        job.cancelChildren()
    }
}
