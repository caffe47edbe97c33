/*
 * Picks one CaptureSession call for a possibly absent session request, based on the request's
 * subtype, and runs it against the given host from a coroutine.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.Session
import kotlinx.coroutines.CoroutineScope

/** Forwards the given session request to the capture session as coroutine work. */
internal class CaptureSessionJob(
	private val sessionSource: Session.Request2?,
	private val host: CaptureSession,
) {

	suspend operator fun invoke(scope: CoroutineScope) {
		// A null request ends the call with no effect on the host.
		val req = sessionSource ?: return
		when (req) {
			is Session.Request2.Primary -> CaptureSession.emit(host, AbstractColorSetting.Update.Unset)
			is Session.Request2.Secondary -> CaptureSession.beginStage(host, CaptureSession.Stage.GPA_SUPPLEMENTARY_FRAME)
			is Session.Request2.Tertiary -> CaptureSession.finish(host)
			is Session.Request2.Quaternary -> {
				val tid = req.readValue()
				// A null reading sends no update; any other reading is sent to the host as a Float
				// value.
				if (tid != null) CaptureSession.emit(host, AbstractColorSetting.Update.Value(tid.toFloat()))
			}
		}
	}
}
