/*
 * Returns the current epoch time in milliseconds through a dispatch that ignores its selector
 * arguments.
 */
package com.jallelor.sdk.core.dispatch

import java.util.Calendar
import java.util.TimeZone

object UtcClock {

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun dispatch(
        args: Array<Any?>,
        p: Int,
        q: Int,
        r: Int
    ): Any {
        return currentUtcMillis(args)
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    private fun currentUtcMillis(args: Array<Any?>): Any {
        // Epoch milliseconds do not depend on the time zone, so this equals
        // System.currentTimeMillis; the UTC zone affects only the calendar fields.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
    }

    @JvmStatic
    fun nowUtc(): Long = dispatch(
        args = emptyArray(),
        p = 21777362,
        q = -21777362,
        r = System.currentTimeMillis().toInt()
    ) as Long }
