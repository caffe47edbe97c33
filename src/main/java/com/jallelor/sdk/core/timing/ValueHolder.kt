package com.jallelor.sdk.core.timing

/**
 * Mutable nullable slot; empty by default, and setting null clears it.
 */
open class ValueHolder<T>(var value: T? = null)
