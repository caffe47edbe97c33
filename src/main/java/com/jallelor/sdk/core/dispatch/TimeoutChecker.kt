/*
 * Reports whether a record holder's code marks a user timeout or an unsupported case, going
 * through a dispatch whose selector arguments are ignored.
 */
package com.jallelor.sdk.core.dispatch

import com.jallelor.sdk.core.model.Holder

object TimeoutChecker {

    @JvmStatic
    fun isUserTimeoutOrNotSupported(holder: Holder.RecordHolder):
            Boolean =
        dispatch(
            arrayOf(holder),
            -35158881,
            35158881,
            System.currentTimeMillis()
                .toInt()
        ) as Boolean

    /**
     * p, q and r are never read, so any values reach checkTimeout.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun dispatch(
        args: Array<Any?>, p: Int, q: Int, r: Int
    ): Any = this.checkTimeout(args)

    @JvmStatic
    private fun checkTimeout(args: Array<Any?>): Any {
        val holder =
            args[0]

                    as Holder.RecordHolder

        // A null code matches neither string, so the result is false.
        val errorCode = holder.code

                as String?

        // True when the code is "user_timeout" or "not_supported".
        return (errorCode == "user_timeout"

                || holder.code == "not_supported")
    }
    }
