package com.jallelor.sdk.core.events

/** A part of a session that is started, stopped and canceled by its host. */
interface Lifecycle2 {
    fun start()

    fun doStop()

    fun cancel()
}
