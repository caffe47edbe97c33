package com.jallelor.sdk.core.flow3

internal class BooleanSuspendLambda : suspend (Boolean, Boolean) -> Boolean {

    override suspend fun invoke(p1: Boolean, p2: Boolean): Boolean {
        // Each call gets its own flags, so they never carry over between invocations.
        val firstFlag = p1
        val secondFlag = p2
        // True only when p1 is true and p2 is false.
        return firstFlag && !secondFlag
    }
}
