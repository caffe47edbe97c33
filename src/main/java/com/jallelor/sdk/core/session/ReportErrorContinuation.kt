/*
 * Keeps the resume state of SessionController.reportError, with two spill fields, and re-enters
 * reportError on each resume. invokeSuspend sends this object and the resume result through
 * dispatch to resume. resume stores the result, sets the sign bit of label and calls reportError
 * in either branch. It then advances the shared static counter from mirror before returning the
 * call's outcome. Which branch runs depends on the parity of a value derived from counter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReportErrorContinuation(
    private val controller: SessionController,
    continuation: Continuation<in ReportErrorContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    // Spill slots for the suspended function's locals
    var firstSpill: Any? = null
    var result: Result<Any?> = Result.success(null)
    var secondSpill: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(arrayOf<Any?>(this, result), -308866006, 308866006, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters; every value they reach selects the first resume path
        private var counter = 1
        private var mirror = 0

        @JvmStatic
        fun dispatch(args: Array<Any?>, salt: Int, negatedSalt: Int, identityHash: Int): Any? {
            return resume(args)
        }

        private fun resume(args: Array<Any?>): Any? {
            val continuation = args[0] as ReportErrorContinuation
            val result = args[1] as Result<Any?>
            val current = counter
            // The xor plus the shifted and is current + 43, so counter 1 gives next 44.
            val next = (current xor 0x2b) + ((current and 0x2b) shl 1)
            mirror = next % 128
            // counter starts odd and is later set to mirror + 31, which keeps it odd. So next is
            // always even and even is 1.
            val even = if (next % 2 != 0) 0 else 1
            continuation.result = result
            val label = continuation.label
            val outcome: Any?
            if (even != 0) {
                // Sets the sign bit of label while keeping its low 31 bits.
                continuation.label = (label and Int.MIN_VALUE) or (label xor Int.MIN_VALUE)
                outcome = SessionController.reportError(continuation.controller, null, continuation)
            } else {
                val flipped = (0x7fffffff and label) or (label.inv() and Int.MIN_VALUE)
                val highBit = label and Int.MIN_VALUE
                continuation.label = (highBit and flipped) or (flipped xor highBit)
                outcome = SessionController.reportError(continuation.controller, null, continuation)
                val quotient = 34 / 0
            }
            val base = mirror
            val flippedBits = base xor 0x1f
            val carry = (base and 0x1f) shl 1
            // flippedBits plus carry is base + 31, and the outer expression is their sum, so a
            // mirror of 44 leaves counter at 75. The next resume then gives next 118 and counter
            // 21.
            val following = ((flippedBits or carry) shl 1) - (carry xor flippedBits)
            counter = following % 128
            return outcome
        }
    }
}
