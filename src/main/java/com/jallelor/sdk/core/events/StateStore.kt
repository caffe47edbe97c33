package com.jallelor.sdk.core.events

/** Holds a session's pending work; cleared when the session ends. */
interface StateStore {
    fun clear()
}
