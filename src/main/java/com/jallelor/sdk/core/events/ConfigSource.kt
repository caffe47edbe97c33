package com.jallelor.sdk.core.events

/** A device probe that feeds the session config (the fold state); stopped when the session ends. */
interface ConfigSource {
    fun stop()
}
