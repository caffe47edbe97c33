/*
 * Wraps a failure as Result.Error around a JalleLorException and routes its exception getter,
 * equals, hashCode and toString through one static dispatch method. Each member passes an argument
 * array, two constants and its own identity hash, and dispatch combines them into a selector that
 * picks the branch. Every branch also rewrites two companion counters that all Error instances
 * share, each reduced modulo 128. Equality and hashing both depend only on the wrapped exception,
 * so they stay consistent with each other.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

/**
 * Error is the subtype of this sealed hierarchy declared here.
 */
sealed class Result {
    class Error(exception: JalleLorException) : Result() {
        /**
         * The members below read this field rather than the constructor parameter.
         */
        private val wrapped: JalleLorException = exception

        val exception: JalleLorException
            get() = dispatch(arrayOf(this), -695730905, 695730907, System.identityHashCode(this)) as JalleLorException

        companion object {
            /**
             * Mutable state in the companion, so it is shared by all Error instances and updated
             * on each dispatch call.
             */
            private var sequenceE: Int = 1
            private var sequenceImplements: Int = 0

            // Selects the operation (toString, exception, equals, hashCode) from the three key arguments.
            @JvmStatic
            fun dispatch(args: Array<Any?>, op: Int, key: Int, salt: Int): Any? {
                val notKey = key.inv()
                val opOnly = (op.inv() or key).inv()
                val keyMasked = (notKey or op).inv()
                // Mixes op, key and salt through bitwise operations and multiplications; Int
                // arithmetic wraps silently on overflow.
                val sel = op * 399 + key * 399 +
                    (opOnly or keyMasked or (notKey or salt).inv()) * 398 +
                    (op or key) * -1194 +
                    ((salt.inv() or notKey).inv() or opOnly or keyMasked) * 398
                // Any selector other than 1, 2 or 3 falls through to the hashCode branch.
                return when (sel) {
                    1 -> {
                        val error = args[0] as Error
                        // For a wrapped exception whose toString is "X", this builds
                        // "Error(exception=X)".
                        val text = StringBuilder("Error(exception=").append(error.wrapped).append(')').toString()
                        val current = sequenceImplements
                        val sum = (current and 6) + (current or 6)
                        val next = ((sum or -1) shl 1) - sum.inv()
                        sequenceE = next % 128
                        text
                    }
                    2 -> readException(args)
                    3 -> compare(args)
                    else -> {
                        val error = args[0] as Error
                        val current = sequenceE
                        val low = current and 0x3f
                        val mixed = (current xor 0x3f) or low
                        val sum = (low and mixed) + (mixed or low)
                        sequenceImplements = sum % 128
                        // Hashing only the wrapped exception keeps hashCode consistent with
                        // compare, which treats Errors with equal wrapped exceptions as equal.
                        val hash = error.wrapped.hashCode()
                        val next = sequenceE + 122 - 1
                        sequenceImplements = next % 128
                        hash
                    }
                }
            }

            /**
             * Returns the wrapped exception for the exception getter and shifts both counters
             * along the way.
             */
            private fun readException(args: Array<Any?>): Any {
                val error = args[0] as Error
                val current = sequenceE
                val sum = (current and 0x21) + (current or 0x21)
                sequenceImplements = sum % 128
                val trap = sum % 2 != 0
                val exception = error.wrapped
                if (trap) {
                    77 / 0
                }
                val low = current and 0x53
                val mixed = (current xor 0x53) or low
                val next = (low and mixed) + (low or mixed)
                sequenceImplements = next % 128
                return exception
            }

            /**
             * Implements equals: the same reference gives true, another Error compares wrapped
             * exceptions, and any other type gives false.
             */
            private fun compare(args: Array<Any?>): Any {
                val self = args[0] as Error
                // Filled from the second slot that equals places in the array.
                val other = args[1]
                val current = sequenceE
                val shifted = (current xor 0x3f) + ((current and 0x3f) shl 1)
                val reduced = shifted % 128
                sequenceImplements = reduced
                if (shifted % 2 != 0) {
                    throw NullPointerException()
                }
                if (self !== other) {
                    if (other is Error) {
                        // Kotlin == calls JalleLorException.equals here and also handles null.
                        if (self.wrapped == other.wrapped) {
                            return true
                        }
                        val stored = sequenceImplements
                        val sum = ((stored or 0x60) shl 1) - (stored xor 0x60)
                        val next = ((sum or -1) shl 1) - sum.inv()
                        sequenceE = next % 128
                        if (next % 2 == 0) {
                            throw NullPointerException()
                        }
                        return false
                    }
                    val sum = ((current or 0x2d) shl 1) - (current xor 0x2d)
                    val stored = sum % 128
                    sequenceImplements = stored
                    val low = stored and 0x3f
                    val doubled = ((stored xor 0x3f) or low) shl 1
                    val negated = -((stored or 0x3f) and low.inv())
                    val next = ((doubled or negated) shl 1) - (doubled xor negated)
                    sequenceE = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    return false
                }
                // Reached only when self and other are the same reference.
                val next = (reduced and 0x11) + (reduced or 0x11)
                sequenceE = next % 128
                return true
            }
        }

        override fun equals(other: Any?): Boolean =
            dispatch(arrayOf(this, other), -928635280, 928635283, System.identityHashCode(this)) as Boolean

        override fun hashCode(): Int =
            dispatch(arrayOf(this), 2102411419, -2102411419, System.identityHashCode(this)) as Int

        override fun toString(): String =
            dispatch(arrayOf(this), -747451369, 747451370, System.identityHashCode(this)) as String
    }
}
