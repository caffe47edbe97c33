/*
 * Keeps the resume state of SessionController.processState, with two spill fields, and re-enters
 * processState on each resume. invokeSuspend sends this object and the resume result through
 * dispatch to resume. resume records the result, flags label with its sign bit and calls
 * processState. The branch taken depends on the parity of a value derived from the shared static
 * counter. After the call, the counter is advanced so the next resume sees a new value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProcessStateContinuation(
    private val controller: SessionController,
    continuation: Continuation<in ProcessStateContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    // Spill slots for the suspended function's locals
    var firstSpill: Any? = null
    var result: Result<Any?> = Result.success(null)
    var secondSpill: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(arrayOf<Any?>(this, result), 362615505, -362615505, System.identityHashCode(this))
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
            val continuation = args[0] as ProcessStateContinuation
            val result = args[1] as Result<Any?>
            val current = counter
            val overlap = current and 0x11
            val difference = (current or 0x11) and overlap.inv()
            val carry = -(-(overlap shl 1))
            // difference and carry are the xor of current with 0x11 and their shifted and. ((a or
            // b) shl 1) - (a xor b) equals a + b, so next is current + 17, and from counter 1 it
            // is 18.
            val next = ((difference or carry) shl 1) - (difference xor carry)
            mirror = next % 128
            // counter starts at 1 and is later set to mirror + 63, so it stays odd. That keeps
            // next even, and marker 96 takes the branch below.
            val marker = if (next % 2 != 0) 19 else 96
            continuation.result = result
            val label = continuation.label
            if (marker != 19) {
                val flipped = label xor Int.MIN_VALUE
                val highBit = label and Int.MIN_VALUE
                // Whatever the prior sign bit, the result has it set and the low 31 bits
                // unchanged, so label 2 becomes 0x80000002.
                continuation.label = (highBit and flipped) or (flipped xor highBit)
                val outcome = SessionController.processState(continuation.controller, null, continuation)
                val following = mirror + 64 - 1
                // With mirror 18 this sets counter to 81. The next resume then gives next 98 and
                // counter 33.
                counter = following % 128
                return outcome
            }
            val flipped = (0x7fffffff and label) or (label.inv() and Int.MIN_VALUE)
            val highBit = label and Int.MIN_VALUE
            continuation.label = (highBit and flipped) or (flipped xor highBit)
            SessionController.processState(continuation.controller, null, continuation)
            throw NullPointerException()
        }
    }
}
