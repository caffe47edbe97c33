/*
 * Single-argument function object that converts its argument to float and passes it with the host
 * to AnimatedLayout.dispatch. invoke and applyFloat both enter the companion's dispatch. It sends
 * a selector value of exactly 1 to the private applyFloat and any other value to apply. apply
 * converts the boxed Number and re-enters dispatch with the triple the public applyFloat uses,
 * then returns Unit. The companion's two counters are shared by every instance and rewritten on
 * each call, and the nested call changes oddCounter before apply reads it again.
 */
package com.jallelor.sdk.core.animation2

import kotlin.jvm.internal.Lambda

/**
 * Forwards a float value to the host layout.
 */
internal class FloatValueLambda(private val host: AnimatedLayout) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        dispatch(arrayOf<Any?>(this, p1), -2121048008, 2121048008, System.identityHashCode(this))

    fun applyFloat(p: Float) {
        dispatch(arrayOf<Any?>(this, p), -1495316890, 1495316891, System.identityHashCode(this))
    }

    companion object {
        // Parity counters: oddCounter always holds an odd value and evenCounter an even one,
        // so the throwing branches below are never taken.
        private var oddCounter = 1
        private var evenCounter = 0

        @JvmStatic
        fun dispatch(data: Array<Any?>, i: Int, j: Int, k: Int): Any? {
            val notJ = j.inv()
            val neitherIK = (i or k).inv()
            val notI = i.inv()
            val jWithoutI = (notI or j).inv()
            // h depends only on i, j and k. data is passed on untouched to whichever handler is
            // chosen.
            val h = i * -813 + j * 408 + ((notJ or i).inv() or neitherIK) * -814 +
                    ((notJ or k.inv()).inv() or jWithoutI or neitherIK) * 407 +
                    ((notI or k).inv() or jWithoutI or (j or k).inv()) * 407
            return if (h != 1) apply(data) else applyFloat(data)
        }

        private fun applyFloat(dispatchData: Array<Any?>): Any? {
            val lambda = dispatchData[0] as FloatValueLambda
            // A second element that is not a Number throws ClassCastException here before any
            // counter changes.
            val floatValue = (dispatchData[1] as Number).toFloat()
            val current = oddCounter
            val shared = current and 0x11
            val diff = (current or 0x11) and shared.inv()
            val carry = shared shl 1
            // diff plus carry equals current plus 0x11, so an oddCounter of 1 gives 18.
            val next = (diff xor carry) + ((diff and carry) shl 1)
            evenCounter = next % 128
            if (next % 2 == 0) {
                val host = lambda.host
                AnimatedLayout.dispatch(arrayOf<Any?>(host, floatValue), 15120016, -15120015, System.identityHashCode(host))
            } else {
                val host = lambda.host
                AnimatedLayout.dispatch(arrayOf<Any?>(host, floatValue), 15120016, -15120015, System.identityHashCode(host))
                val crash = 32 / 0
            }
            val currentEven = evenCounter
            val sharedEven = currentEven and 0x5f
            // Equals currentEven plus 0x5f, so 18 gives 113.
            val nextOdd = (((currentEven xor 0x5f) or sharedEven) shl 1) - ((currentEven or 0x5f) and sharedEven.inv())
            oddCounter = nextOdd % 128
            if (nextOdd % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        private fun apply(dispatchData: Array<Any?>): Any? {
            val lambda = dispatchData[0] as FloatValueLambda
            val value = dispatchData[1]
            val shifted = evenCounter + 80
            // shifted or -1 is always -1, so next equals shifted minus 1 and an evenCounter of 0
            // gives 79.
            val next = (shifted and 0.inv()) + (shifted or -1)
            oddCounter = next % 128
            val odd = if (next % 2 != 0) 1 else 0
            val args = arrayOf<Any?>(lambda, (value as Number).toFloat())
            if (odd != 1) {
                dispatch(args, -1495316890, 1495316891, System.identityHashCode(lambda))
                throw NullPointerException()
            }
            dispatch(args, -1495316890, 1495316891, System.identityHashCode(lambda))
            val unit = Unit
            val currentOdd = oddCounter
            val flipped = (currentOdd and 0x5d.inv()) or (currentOdd.inv() and 0x5d)
            val carry = (currentOdd and 0x5d) shl 1
            // Equals currentOdd plus 0x5d. currentOdd is read after the nested applyFloat has
            // rewritten oddCounter from evenCounter.
            val sum = ((flipped or carry) shl 1) - (carry xor flipped)
            evenCounter = sum % 128
            return unit
        }
    }
}
