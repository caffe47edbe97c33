/*
 * Works as a plain callback that hands each LogEntry to the owner camera controller's sendLog.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.logging.LogEntry

internal class LogLambda(private val owner: SessionManager) : Function1<LogEntry, Unit> {
    override fun invoke(logEntry: LogEntry) {
        owner.cameraController.sendLog(logEntry)
    }
}
