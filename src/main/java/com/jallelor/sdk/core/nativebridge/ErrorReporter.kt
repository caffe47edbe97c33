/*
 * Forwards each exception to the connection's listener as an UnexpectedErrorException carrying the
 * connection's context, and can be passed directly as an (Exception) -> Unit callback.
 */
package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.api.exception.UnexpectedErrorException

internal class ErrorReporter(private val host: ServerConnection) : (Exception) -> Unit {
    override fun invoke(e: Exception) = onError(e)

    fun onError(e: Exception) = reportError(e)

    private fun reportError(e: Exception) {
        host.listener.onError(UnexpectedErrorException(host.context, e))
    }
}
