package com.jallelor.sdk.core.model

/**
 * Common type of the value variants declared inside it.
 */
interface Holder {

    class TextHolder(val text: String) : Holder

    class NumberHolder(val number: Int) : Holder

    /**
     * Plain class, not data class, so records with equal fields are still unequal.
     */
    class RecordHolder(
        val sn: Int,
        val passed: Boolean,
        val code: String,
    ) : Holder

    class ChildHolder(private val sn: Int, val data: ValueType, val ackedSn: Int) : Holder {
        companion object {
            // Route 1 (nativebridge.ContextDoLambda) gives the ack's data.
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
                1 -> (args[0] as ChildHolder).data
                else -> null
            }
        }
    }

    /**
     * Single shared instance, so identity checks match it.
     */
    object Sentinel : Holder
}
