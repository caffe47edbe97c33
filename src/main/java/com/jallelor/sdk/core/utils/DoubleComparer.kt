package com.jallelor.sdk.core.utils

import kotlin.math.abs

object DoubleComparer {
    /** True when both values are null, or when [one] and [other] differ by no more than 1e-7. */
    @JvmStatic
    fun approxEquals(one: Double?, other: Double?): Boolean = dispatch(arrayOf(one, other), DISPATCH_KEY, NEGATED_DISPATCH_KEY, System.currentTimeMillis().toInt())!! as Boolean

    /**
     * Selector, offset and noise are ignored; every call goes straight to areClose.
     */
    @JvmStatic fun dispatch(param: Array<Any?>, selector: Int, selectorOffset: Int, noise: Int): Any? = areClose(param)

    @JvmStatic private fun areClose(param: Array<Any?>): Any {
        val one: Double? = param[0] as Double?
        val other: Double? = param[1] as Double?

        var step = primaryState + 3
        // Counters stay within 0..127 because they start non-negative and only grow by positive
        // steps before the modulo.
        secondaryState = step % 128

        if (one != null) {
            step = primaryState + 79
            secondaryState = step % 128
            // The absolute difference is checked, so the order of the values does not matter.
            if (other != null) {
                step = secondaryState + 37
                primaryState = step % 128
                // Negated <= so that a NaN difference counts as not close
                if (!(abs(one - other) <= 1.0E-7)) {
                    step = secondaryState + 29
                    primaryState = step % 128
                    if (step % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    return false
                }
                step = secondaryState + 77
                primaryState = step % 128
                step = primaryState + 73
                secondaryState = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return true
            }
        }

        // Reached whenever either value is null; a non-null one with a null other falls through to
        // false below.
        if (one == null) {
            step = primaryState + 117
            secondaryState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            if (other == null) {
                step = secondaryState + 29
                primaryState = step % 128
                return true
            }
        }

        step = secondaryState + 101
        primaryState = step % 128
        return false
    }

    // Counters advanced on every call; their parity decides the fault branches above
    private var primaryState: Int = 1
    private var secondaryState: Int = 0

    private const val NEGATED_DISPATCH_KEY: Int = -1195495505
    private const val DISPATCH_KEY: Int = 1195495505
}
