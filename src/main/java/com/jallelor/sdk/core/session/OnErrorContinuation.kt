/*
 * Keeps the resume state of SessionController.onError, with two spill fields, and re-enters
 * onError each time the coroutine resumes. invokeSuspend sends this object and the resume result
 * through dispatch to resume. resume stores the result, sets the sign bit of label and returns
 * what onError returns. A parity test on the shared static counters picks which of two paths runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OnErrorContinuation(
    private val controller: SessionController,
    continuation: Continuation<in OnErrorContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    // Spill slots for the suspended function's locals
    var firstSpill: Any? = null
    var result: Result<Any?> = Result.success(null)
    var secondSpill: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(arrayOf<Any?>(this, result), 1949862878, -1949862878, System.identityHashCode(this))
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
            val continuation = args[0] as OnErrorContinuation
            val result = args[1] as Result<Any?>
            val current = counter
            val overlap = current and 9
            // overlap + ((current xor 9) or overlap) adds current and 9. counter is never assigned
            // in this file, so it stays 1 and next is 1 + 9 = 10, which is even and selects the
            // first branch.
            val next = overlap + ((current xor 9) or overlap)
            mirror = next % 128
            val even = if (next % 2 == 0) 1 else 0
            continuation.result = result
            val label = continuation.label
            if (even == 1) {
                // Sets the sign bit and keeps the state number in the low 31 bits, so 3 becomes
                // 0x80000003.
                continuation.label = label or Int.MIN_VALUE
                return SessionController.onError(continuation.controller, null, continuation)
            }
            val flipped = label xor Int.MIN_VALUE
            val highBit = label and Int.MIN_VALUE
            continuation.label = (highBit and flipped) or (flipped xor highBit)
            SessionController.onError(continuation.controller, null, continuation)
            throw NullPointerException()
        }
    }
}
