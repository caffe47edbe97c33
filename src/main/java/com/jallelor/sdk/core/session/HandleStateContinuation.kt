/*
 * Keeps the resume state of SessionController.handleState, with two spill fields for its locals,
 * and re-enters that function whenever the coroutine resumes. invokeSuspend hands this object and
 * the resume result to the companion's dispatch. dispatch saves the result, sets the sign bit of
 * label and returns what handleState returns. The static counter and mirror are shared by all
 * instances and never feed into the outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HandleStateContinuation(
    private val controller: SessionController,
    continuation: Continuation<in HandleStateContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    // Spill slots for the suspended function's locals
    var firstSpill: Any? = null
    var result: Result<Any?> = Result.success(null)
    var secondSpill: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(arrayOf<Any?>(this, result), 1747080697, -1747080697, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters; they do not affect the returned value
        private var counter = 1
        private var mirror = 0

        @JvmStatic
        fun dispatch(args: Array<Any?>, salt: Int, negatedSalt: Int, identityHash: Int): Any? {
            val continuation = args[0] as HandleStateContinuation
            val result = args[1] as Result<Any?>
            val shifted = mirror + 14
            // (shifted or -1) is -1, so this is -2 - (-shifted - 1), which is shifted - 1, or
            // mirror + 13.
            val next = ((shifted or -1) shl 1) - shifted.inv()
            counter = next % 128
            continuation.result = result
            val label = continuation.label
            // If the sign bit is clear, the xor sets it. If it is set, the left term keeps it.
            // Either way the result is label with the sign bit on.
            continuation.label = (label and Int.MIN_VALUE) or (label xor Int.MIN_VALUE)
            val outcome = SessionController.handleState(continuation.controller, null, continuation)
            val base = mirror
            val flipped = base xor 0x53
            val carry = (base and 0x53) shl 1
            val following = ((flipped or carry) shl 1) - (carry xor flipped)
            // The following value is base + 83. mirror is only read in this file, so it stays 0:
            // the first step sets counter to 13, and this step leaves it at 83 after each resume.
            counter = following % 128
            return outcome
        }
    }
}
