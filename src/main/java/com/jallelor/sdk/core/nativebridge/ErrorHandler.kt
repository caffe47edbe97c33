/*
 * Wraps any exception it receives, with the connection's context, in an UnexpectedErrorException
 * and passes it to the listener.
 */
package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.api.exception.UnexpectedErrorException

internal class ErrorHandler(private val host: ServerConnection) : (Exception) -> Unit {
    override fun invoke(e: Exception) = onError(e)

    fun onError(e: Exception) {
        host.listener.onError(UnexpectedErrorException(host.context, e))
    }
}
