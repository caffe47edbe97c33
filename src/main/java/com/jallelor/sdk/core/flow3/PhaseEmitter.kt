// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow3

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

internal class PhaseEmitter(
    private val source: CaptureActivity,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    private var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        invoke(p1 as CoroutineScope, p2 as Continuation<Unit>)

    private fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (create(scope, continuation) as PhaseEmitter).invokeSuspend(Result.success(Unit))

    /**
     * Each invocation gets a fresh instance sharing source, so label starts at 0 per run.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PhaseEmitter(this.source, completion as Continuation<Any?>) as Continuation<Unit>

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val controller = this.source.getController()
                if (controller == null) {
                    // A null controller throws the way an unset lateinit property would.
                    Intrinsics.throwUninitializedPropertyAccessException("")
                }
                val displayRotation = controller!!.getDisplayRotation()
                // Calls the suspending emit with this lambda as its continuation
                val emit = displayRotation::emit as (Int, Continuation<Any?>) -> Any?
                this.label = 1
                // label is set to 1 before this call so that, if emit suspends, the resumed
                // invokeSuspend enters branch 1; if it completes at once, Unit is returned without
                // suspending.
                if (emit(this.source.getRetryCount(), this) !== suspended) {
                    return kotlin.Unit
                }
                return suspended
            }
            1 -> {
                result.throwOnFailure()
                return kotlin.Unit
            }
        }
        // Reached only for a label other than 0 or 1.
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}
