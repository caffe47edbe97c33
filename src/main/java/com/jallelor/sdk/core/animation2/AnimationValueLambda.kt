/*
 * Single-argument function object that converts its argument to int and passes it with the host to
 * AnimatedLayout.dispatch. Both invoke and applyValue enter the companion's dispatch, which
 * computes a selector h from i, j and k. A selector of exactly 1 goes to the private applyValue,
 * and any other value goes to apply. apply unboxes the argument and re-enters dispatch with the
 * same triple that applyValue(Int) uses, then returns Unit; the private applyValue returns null.
 * The companion's two counters are shared by all instances.
 */
package com.jallelor.sdk.core.animation2

import kotlin.jvm.internal.Lambda

/**
 * Forwards an int value to the host layout.
 */
internal class AnimationValueLambda(private val host: AnimatedLayout) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        dispatch(arrayOf<Any?>(this, p1), 287399921, -287399921, System.identityHashCode(this))

    fun applyValue(p: Int) {
        dispatch(arrayOf<Any?>(this, p), 457114972, -457114971, p)
    }

    companion object {
        // Parity counters: oddCounter always holds an odd value and evenCounter an even one,
        // so the throwing branches below are never taken.
        private var oddCounter = 1
        private var evenCounter = 0

        @JvmStatic
        fun dispatch(data: Array<Any?>, i: Int, j: Int, k: Int): Any? {
            val iWithoutJ = (i.inv() or j).inv()
            val notJ = j.inv()
            val notK = k.inv()
            // Only the three ints feed h and data is not inspected, so the triple each caller
            // passes decides the route.
            val h = i * -1975 + j * 989 + (k or iWithoutJ) * 988 +
                    ((i or notK).inv() or (notJ or i).inv()) * -1976 +
                    ((notJ or k).inv() or iWithoutJ or (j or notK).inv()) * 988
            return if (h != 1) apply(data) else applyValue(data)
        }

        private fun applyValue(dispatchData: Array<Any?>): Any? {
            val lambda = dispatchData[0] as AnimationValueLambda
            // A second element that is not a Number fails this cast with ClassCastException before
            // any counter changes.
            val intValue = (dispatchData[1] as Number).toInt()
            // With oddCounter at 1 this is 58, which is even.
            val next = oddCounter + 58 - 1
            evenCounter = next % 128
            if (next % 2 != 0) {
                AnimatedLayout.dispatch(arrayOf<Any?>(lambda.host, intValue), 513968121, -513968107, intValue)
                throw NullPointerException()
            }
            AnimatedLayout.dispatch(arrayOf<Any?>(lambda.host, intValue), 513968121, -513968107, intValue)
            return null
        }

        private fun apply(dispatchData: Array<Any?>): Any? {
            val args = arrayOfNulls<Any>(2)
            args[0] = dispatchData[0] as AnimationValueLambda
            val value = dispatchData[1]
            val current = evenCounter
            val masked = current or 0x49
            // Equals current plus 0x49, so an evenCounter of 0 gives 73.
            val next = (masked shl 1) - ((current and 0x49).inv() and masked)
            oddCounter = next % 128
            val intValue = (value as Number).toInt()
            args[1] = intValue
            dispatch(args, 457114972, -457114971, intValue)
            val unit = Unit
            val currentOdd = oddCounter
            val doubled = ((currentOdd xor 9) or (currentOdd and 9)) shl 1
            val negated = -((currentOdd.inv() and 9) or (currentOdd and 9.inv()))
            // Equals currentOdd plus 9. The private applyValue never writes oddCounter, so when
            // the nested call reaches it, 73 gives 82.
            val sum = ((doubled or negated) shl 1) - (negated xor doubled)
            evenCounter = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
            return unit
        }
    }
}
