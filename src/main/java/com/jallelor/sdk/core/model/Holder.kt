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
        val count: Int,
        val enabled: Boolean,
        val label: String,
    ) : Holder

    class ChildHolder(private val depth: Int, val parent: ValueType, val index: Int) : Holder

    /**
     * Single shared instance, so identity checks match it.
     */
    object Sentinel : Holder
}
