@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class BooleanSuspendLambda : SuspendLambda, Function3<Boolean, Boolean, Continuation<Any?>, Any> {
    constructor(completion: Continuation<Any?>?) : super(3, completion)

    private var firstFlag = false
    private var secondFlag = false

    override fun invoke(p1: Boolean, p2: Boolean, p3: Continuation<Any?>): Any {
        // Each call gets a fresh instance, so flags never carry over between invocations.
        val lambda = BooleanSuspendLambda(p3)
        lambda.firstFlag = p1
        lambda.secondFlag = p2
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any {
        result.getOrThrow()
        // True only when p1 is true and p2 is false.
        return firstFlag && !secondFlag
    }
}
