package com.jallelor.sdk.core.timing

/**
 * Mutable nullable slot; empty by default, and setting null clears it.
 */
open class ValueHolder<T>(private var value: T? = null) {

    fun getValue(): T? = value

    fun setValue(value: T?) {
        this.value = value
    }

}
