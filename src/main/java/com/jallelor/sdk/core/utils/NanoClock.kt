/*
 * Produces nanosecond and millisecond timestamps from System.nanoTime(). Each public or private
 * entry point calls dispatch with a pair of integer keys, and dispatch picks one of three helpers
 * from an arithmetic mix of those keys and a noise value. The helpers call dispatch again to reach
 * one another. currentNanos shifts a raw nanoTime reading by nanoOffset, which is fixed once when
 * the object is first initialized. All helpers share and advance the primaryState and
 * secondaryState counters.
 */
package com.jallelor.sdk.core.utils

object NanoClock {

    fun uniqueStamp(): Long = dispatch(arrayOf<Any?>(this), -1310433835, 1310433836, System.identityHashCode(this))!! as Long

    @JvmStatic fun dispatch(param: Array<Any?>, selector: Int, selectorOffset: Int, noise: Int): Any? {
        // A result of 1 routes to elapsedMillis, 2 to elapsedNanos, and any other value to
        // currentNanos, so the keys passed by each caller decide the target.
        return when (selector * 217 + selectorOffset * -215 + (selector or noise).inv() * 216 + (selectorOffset.inv() or selector or noise.inv()) * -216 + ((selector or noise.inv()).inv() or selectorOffset) * 216) {
            1 -> elapsedMillis(param)
            2 -> elapsedNanos(param)
            else -> currentNanos(param)
        }
    }

    @JvmStatic private fun currentNanos(param: Array<Any?>): Any {
        val nanos = (param[0] as Number).toLong()

        var step = primaryState + 55
        secondaryState = step % 128

        // For example, if at initialization the clock read 1000 ms and nanoTime read 5,000,
        // nanoOffset is 999,995,000. A later nanoTime of 10,000 then gives 1,000,005,000 ns.
        val wallClock = nanos + nanoOffset

        step = secondaryState + 105
        primaryState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return wallClock
    }

    @JvmStatic private fun elapsedNanos(param: Array<Any?>): Any {

        var step = secondaryState + 77
        primaryState = step % 128
        if (step % 2 == 0) {
            dispatch(arrayOf(System.nanoTime()), 12247203, -12247203, System.currentTimeMillis().toInt())!! as Long
            throw NullPointerException()
        }

        // The fresh nanoTime reading goes to dispatch as the only array element, which
        // currentNanos reads as its param[0].
        val wallClock = dispatch(arrayOf(System.nanoTime()), 12247203, -12247203, System.currentTimeMillis().toInt())!! as Long

        step = primaryState + 111
        secondaryState = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return wallClock
    }

    @JvmStatic private fun elapsedMillis(param: Array<Any?>): Any {
        // The cast fails with ClassCastException unless the caller passed the NanoClock instance,
        // as uniqueStamp does.
        param[0] as NanoClock

        var step = primaryState + 33
        secondaryState = step % 128

        // Integer division truncates, so 1,999,999 ns becomes 1 ms.
        val millis = (dispatch(arrayOf(), NANOS_SELECTOR, NANOS_SELECTOR_OFFSET, System.currentTimeMillis().toInt())!! as Long) / 1000000L
        step = primaryState + 125
        secondaryState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return millis
    }

    private fun wallClockNanos(): Long = dispatch(arrayOf(), NANOS_SELECTOR, NANOS_SELECTOR_OFFSET, System.currentTimeMillis().toInt()) as Long
    private fun convertNanos(nanos: Long): Long = dispatch(arrayOf(nanos), 12247203, -12247203, System.currentTimeMillis().toInt()) as Long

    // Offset that turns System.nanoTime() into wall-clock nanoseconds
    private val nanoOffset = System.currentTimeMillis() * 1000000 - System.nanoTime()

    // Counters advanced on every call; their parity decides the fault branches above
    private var primaryState: Int = 1
    /**
     * This initializer reads primaryState, so primaryState must stay declared above it; the result
     * is (1 + 67) % 128 = 68.
     */
    private var secondaryState: Int = (primaryState + 67) % 128

    private const val NANOS_SELECTOR = 626722263
    private const val NANOS_SELECTOR_OFFSET = -626722261
}
