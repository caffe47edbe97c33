/*
 * Wraps a bound reference to a one-argument ServerConnection function that takes a String, so it
 * can be passed wherever a Function1 is expected. invoke and forward both enter the companion
 * dispatch, which sends every key pair whose selector is not 1 to forwardUnit and the rest to
 * forwardNull. forwardUnit re-enters dispatch with forward's key pair, while forwardNull hands the
 * string to the bound ServerConnection. The two companion counters are shared by every instance.
 */
package com.jallelor.sdk.core.nativebridge

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1, ServerConnection as the owner class and the JVM signature describe the referenced
 * function; receiver becomes boundReceiver and is later cast to ServerConnection.
 */
internal class StaticFunctionRef(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, ServerConnection::class.java, "static", "static(Ljava/lang/String;)V", 0),
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return dispatch(arrayOf(this, p1), -178462802, 178462802, System.identityHashCode(this))
    }

    fun forward(value: String) {
        dispatch(arrayOf(this, value), 1816608784, -1816608783, System.identityHashCode(this))
    }

    companion object {
        private var sequenceIndex: Int = 1
        private var stateValue: Int = 0

        // Selects the target routine from the key pair; the last argument only adds noise.
        @JvmStatic fun dispatch(args: Array<Any?>, key: Int, keyOffset: Int, noise: Int): Any? {
            val notOffset = keyOffset.inv()
            val combined = (notOffset or key or noise).inv()
            return if (key * 477 + keyOffset * -475 + (((key.inv() or keyOffset).inv() or combined) * -476) + combined * 952 +
                       (key or (notOffset or noise.inv())).inv() * 476 != 1)
                forwardUnit(args)
            else
                forwardNull(args)
        }

        private fun forwardUnit(args: Array<Any?>): Any? {
            val forwarded = arrayOfNulls<Any>(2)
            val ref = args[0] as StaticFunctionRef
            forwarded[0] = ref
            val value = args[1]
            val state = stateValue
            val low = state and 7
            // low plus (stateValue or 7) equals stateValue + 7; from 0 this is 7.
            val next = low - (-(-(state xor 7 or low))).inv() - 1
            sequenceIndex = next % 128
            val parity = next % 2
            // invoke accepts Any?, but this cast requires a String, so any other argument fails
            // here.
            forwarded[1] = value as String
            dispatch(forwarded, 1816608784, -1816608783, System.identityHashCode(ref))
            val unit = Unit
            val current = stateValue
            val flipped = current xor 0x59
            val carry = (current and 0x59) shl 1
            // Carry-based addition giving stateValue + 0x59; from 0 this is 89, which is odd, so
            // Unit is returned.
            val sum = (flipped xor carry) + ((carry and flipped) shl 1)
            sequenceIndex = sum % 128
            if (sum % 2 != 0) {
                return unit
            }
            val fault = 46 / 0
            return unit
        }

        private fun forwardNull(args: Array<Any?>): Any? {
            val forwarded = arrayOfNulls<Any>(2)
            val ref = args[0] as StaticFunctionRef
            val value = args[1] as String
            val state = stateValue
            val low = state and 0x5b
            val high = -(-(state xor 0x5b or low))
            // high is the or of the two operands, so low + high equals stateValue + 0x5b.
            val next = (low xor high) + ((high and low) shl 1)
            sequenceIndex = next % 128
            val parity = next % 2
            // boundReceiver is the receiver passed to the constructor, and it must be a
            // ServerConnection here.
            val owner = ref.boundReceiver as ServerConnection
            forwarded[0] = owner
            forwarded[1] = value
            ServerConnection.dispatch(forwarded, 325462251, -325462231, System.identityHashCode(owner))
            val current = stateValue
            // (c and 0x59) + (c or 0x59) equals c + 89; stateValue is not changed above, so from 0
            // this is 89, which is odd, and null is returned.
            val sum = (current and 0x59) + (current or 0x59)
            sequenceIndex = sum % 128
            if (sum % 2 != 0) {
                return null
            }
            val fault = 82 / 0
            return null
        }
    }
}
