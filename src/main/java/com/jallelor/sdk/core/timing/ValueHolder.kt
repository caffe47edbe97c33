package com.jallelor.sdk.core.timing

/**
 * Mutable nullable slot; empty by default, and setting null clears it.
 */
open class ValueHolder<T>(var value: T? = null) {

    companion object {
        /** Route 0 reads the value of the holder in args[0]; route 1 sets it to args[1]. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun dispatch(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? = when (first + second) {
            0 -> (args[0] as ValueHolder<*>).value
            1 -> (args[0] as ValueHolder<Any?>).value = args[1]
            else -> null
        }
    }
}
