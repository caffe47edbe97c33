/*
 * Holds three boolean flags with value-based equality, so two instances with the same flags
 * compare equal and hash alike.
 */
package com.jallelor.sdk.core.flags

internal class CameraListener(

    val ifFlag: Boolean = false,
    val intFlag: Boolean = false,
    val doFlag: Boolean = false

) {
    /**
     * Null or non-CameraListener arguments give false; otherwise all three flags must match.
     */
    override fun equals(other: Any?) =
        if (this === other) true else other is CameraListener
                && ifFlag == other.ifFlag
                && intFlag == other.intFlag
                && doFlag == other.doFlag

    // Each flag contributes 1 when set and 0 otherwise
    override fun hashCode(): Int {
        var result = if (ifFlag) 1 else 0
        // With all three flags set, the result goes 1, then 32, then 993.
        result = 31 * result + (if (intFlag) 1 else 0)
        result = 31 * result + (if (doFlag) 1 else 0)
        return result
    }

    override fun toString() = "for(if=$ifFlag, int=$intFlag, do=$doFlag)"

}
