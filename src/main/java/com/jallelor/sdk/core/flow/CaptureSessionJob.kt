@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.Session
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Forwards the given session request to the capture session as coroutine work. */
internal class CaptureSessionJob(
	private val sessionSource: Session.Request2?,
	private val host: CaptureSession,
	completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Unit>) -> Any? {

	private fun handleResult(result: Result<Any?>): Any? {
		// Rethrows a failure passed to resume, so no event is emitted or stage begun after an
		// exceptional resumption.
		result.getOrThrow()
		// A null request completes the job with no effect on the session.
		val req = sessionSource ?: return Unit
		when (req) {
			is Session.Request2.Primary -> CaptureSession.emit(host, AbstractColorSetting.Update.Unset)
			is Session.Request2.Secondary -> CaptureSession.beginStage(host, CaptureSession.Stage.GPA_SUPPLEMENTARY_FRAME)
			is Session.Request2.Tertiary -> CaptureSession.finish(host)
			is Session.Request2.Quaternary -> {
				val tid = req.readValue()
				// A null value emits nothing.
				if (tid != null) CaptureSession.emit(host, AbstractColorSetting.Update.Value(tid.toFloat()))
			}
		}
		return Unit
	}

	override fun invokeSuspend(result: Result<Any?>): Any? = handleResult(result)

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
		CaptureSessionJob(sessionSource, host, completion as Continuation<Any?>)

	override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
		launchCoroutine(scope, continuation)

	private fun launchCoroutine(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
		startInvocation(scope, continuation)

	private fun startInvocation(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
		(create(scope, continuation) as CaptureSessionJob).invokeSuspend(Result.success(Unit))
}
