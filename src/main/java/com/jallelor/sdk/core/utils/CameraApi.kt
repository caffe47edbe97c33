package com.jallelor.sdk.core.utils

/** Reads the stack of the calling thread for the telemetry's stack trace probe. */
object CameraApi {
    /** Route 1 returns the calling thread's stack trace elements. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? = when (first + second) {
        1 -> Thread.currentThread().stackTrace
        else -> null
    }
}
