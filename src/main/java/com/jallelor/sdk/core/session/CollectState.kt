/*
 * Wraps a session controller, passing it a null command and returning whatever it produces.
 */
package com.jallelor.sdk.core.session

private class CollectState(private val receiver: SessionController) {
    suspend fun collectState(): Any? = receiver.handleCommand(null)
}
