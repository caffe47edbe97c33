package com.jallelor.sdk.core.logging

/**
 * One log line sent to the server.
 */
class LogEntry(val message: String, val type: LogType) {
    enum class LogType { LOG }
}
