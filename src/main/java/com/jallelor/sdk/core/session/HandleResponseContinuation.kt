/*
 * Keeps the resume state of SessionController.handleResponse and re-enters that function whenever
 * the coroutine resumes. invokeSuspend passes this object and the resume result to the companion's
 * dispatch. dispatch stores the result, sets the sign bit of label, calls handleResponse with this
 * continuation and returns whatever that call returns. The companion's counter and mirror are
 * static, so every instance shares them, and each resume updates them without touching the
 * outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HandleResponseContinuation(
    private val controller: SessionController,
    continuation: Continuation<in HandleResponseContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    /**
     * Holds the value or failure the coroutine was last resumed with. dispatch writes it before
     * handleResponse is re-entered, and it starts as a success holding null.
     */
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(arrayOf<Any?>(this, result), 1537438773, -1537438773, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters; they do not affect the returned value
        private var counter = 1
        private var mirror = 0

        @JvmStatic
        fun dispatch(args: Array<Any?>, salt: Int, negatedSalt: Int, identityHash: Int): Any? {
            val continuation = args[0] as HandleResponseContinuation
            val result = args[1] as Result<Any?>
            val current = counter
            val doubled = (current or 0x2b) shl 1
            val negated = -((current.inv() and 0x2b) or (current and 0x2b.inv()))
            // The last line sums doubled and negated, and doubled + negated is 2 * (current or 43)
            // - (current xor 43), which is current + 43. So from counter 1, mirror becomes 44.
            val next = (doubled and negated) + (negated or doubled)
            mirror = next % 128
            continuation.result = result
            val label = continuation.label
            // Keeps the low 31 bits and forces the sign bit on, whatever its prior value. Label 1
            // becomes 0x80000001, and a label that is already flagged stays as it is.
            continuation.label = (label and Int.MIN_VALUE) or ((0x7fffffff and label) or (label.inv() and Int.MIN_VALUE))
            val outcome = SessionController.handleResponse(continuation.controller, null, continuation)
            val base = mirror
            val flipped = (base and 0x47.inv()) or (base.inv() and 0x47)
            val carry = (base and 0x47) shl 1
            val following = (flipped and carry) + (carry or flipped)
            // flipped + carry is base + 71, so a mirror of 44 leaves counter at 115.
            counter = following % 128
            return outcome
        }
    }
}
