/*
 * Single-argument function object that, given a float, gets the host's PathShape through
 * AnimatedLayout.dispatch and passes that shape with the float to PathShape.dispatchOp to obtain a
 * Path. It then hands the Path back to the host through AnimatedLayout.dispatch and calls
 * invalidate on the host. invoke and applyFloat enter the companion's dispatch, which routes a
 * selector of exactly 1 to the private applyFloat and any other value to invalidateWithPath. The
 * private applyFloat converts the boxed Number and re-enters dispatch with the public applyFloat's
 * triple, returning Unit; invalidateWithPath returns null.
 */
package com.jallelor.sdk.core.animation2

import android.graphics.Path
import kotlin.jvm.internal.Lambda

/**
 * Builds a path from the host's shape for the given float value, hands it to the host and invalidates it.
 */
internal class PathInvalidateLambda(private val host: AnimatedLayout) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        dispatch(arrayOf<Any?>(this, p1), 210592086, -210592085, System.identityHashCode(this))

    fun applyFloat(p: Float) {
        dispatch(arrayOf<Any?>(this, p), 19847106, -19847106, System.identityHashCode(this))
    }

    companion object {
        // Parity counters: oddCounter always holds an odd value and evenCounter an even one,
        // so the throwing branches below are never taken.
        private var oddCounter = 1
        private var evenCounter = 0

        @JvmStatic
        fun dispatch(data: Array<Any?>, i: Int, j: Int, k: Int): Any? {
            val notJ = j.inv()
            val iOrK = i or k
            val h = i * -1335 + j * -667 + (iOrK.inv() or notJ) * -668 +
                    (i or (k or notJ).inv()) * 1336 + (iOrK or notJ) * 668
            // Only i, j and k decide the route, and the array is handed on unchanged.
            return if (h != 1) invalidateWithPath(data) else applyFloat(data)
        }

        private fun applyFloat(dispatchData: Array<Any?>): Any? {
            val lambda = dispatchData[0] as PathInvalidateLambda
            val value = dispatchData[1]
            val current = oddCounter
            val shared = current and 0x27
            // Equals current plus 0x27, so an oddCounter of 1 gives 40.
            val next = (((current xor 0x27) or shared) shl 1) - ((current or 0x27) and shared.inv())
            evenCounter = next % 128
            val odd = if (next % 2 != 0) 1 else 0
            val args = arrayOf<Any?>(lambda, (value as Number).toFloat())
            if (odd == 1) {
                dispatch(args, 19847106, -19847106, System.identityHashCode(lambda))
                throw NullPointerException()
            }
            dispatch(args, 19847106, -19847106, System.identityHashCode(lambda))
            return Unit
        }

        private fun invalidateWithPath(dispatchData: Array<Any?>): Any? {
            val lambda = dispatchData[0] as PathInvalidateLambda
            val floatValue = (dispatchData[1] as Number).toFloat()
            val current = evenCounter
            // Equals current plus 0x28 minus 1, so an evenCounter of 0 gives 39.
            val next = ((current or 0x28) shl 1) - (current xor 0x28) - 0 - 1
            oddCounter = next % 128
            val host = lambda.host
            // The shape and the path are nullable casts. A null shape is still passed on to
            // dispatchOp rather than ending the call here.
            val shape = AnimatedLayout.dispatch(arrayOf<Any?>(host), -1132563803, 1132563836, System.currentTimeMillis().toInt()) as PathShape?
            val path = PathShape.dispatchOp(arrayOf<Any?>(shape, floatValue), 1011602001, -1011601995, System.identityHashCode(shape)) as Path?
            AnimatedLayout.dispatch(arrayOf<Any?>(host, path), 1086057032, -1086056998, System.currentTimeMillis().toInt())
            // invalidate runs only after the new path has been handed to the host.
            lambda.host.invalidate()
            val currentOdd = oddCounter
            // Equals currentOdd plus 0x55, so 39 gives 124.
            val nextEven = (currentOdd xor 0x55) + ((currentOdd and 0x55) shl 1)
            evenCounter = nextEven % 128
            if (nextEven % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
