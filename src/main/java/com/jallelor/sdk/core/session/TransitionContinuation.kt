/*
 * Keeps the resume state of SessionController.transition, with two spill fields, and re-enters
 * transition whenever the coroutine resumes. invokeSuspend hands this object and the resume result
 * to the companion's dispatch. dispatch saves the result, sets the sign bit of label, calls
 * transition and returns its outcome. Around the call it rewrites the shared static mirror twice,
 * which has no effect on what is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.session

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TransitionContinuation(
    private val controller: SessionController,
    continuation: Continuation<in TransitionContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    // Spill slots for the suspended function's locals
    var firstSpill: Any? = null
    var result: Result<Any?> = Result.success(null)
    var secondSpill: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(arrayOf<Any?>(this, result), 1756638060, -1756638060, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters; they do not affect the returned value
        private var counter = 1
        private var mirror = 0

        @JvmStatic
        fun dispatch(args: Array<Any?>, salt: Int, negatedSalt: Int, identityHash: Int): Any? {
            val continuation = args[0] as TransitionContinuation
            val result = args[1] as Result<Any?>
            val current = counter
            val overlap = current and 0x11
            val difference = (current or 0x11) and overlap.inv()
            val carry = -(-(overlap shl 1))
            // The xor plus the shifted and is difference + carry, which is current + 17.
            val next = (difference xor carry) + ((difference and carry) shl 1)
            mirror = next % 128
            continuation.result = result
            val label = continuation.label
            val highBit = label and Int.MIN_VALUE
            val flipped = (label or Int.MIN_VALUE) and highBit.inv()
            // Whatever the prior sign bit, label ends up with it set and its low 31 bits kept.
            continuation.label = (flipped and highBit) or (flipped xor highBit)
            val outcome = SessionController.transition(continuation.controller, null, continuation)
            val following = counter + 15 - 1
            // following.inv() + 2 * following is following - 1, so mirror becomes counter + 13.
            // counter is never assigned in this file, so it stays 1, and mirror goes from 18 to 14
            // on each resume.
            val scrambled = following.inv() + ((following and 0.inv()) shl 1)
            mirror = scrambled % 128
            return outcome
        }
    }
}
