package com.jallelor.sdk.core.timing

/** A measured value that is reported only once there is one. */
interface Holder {
    val hasValue: Boolean
    val value: Float
}
