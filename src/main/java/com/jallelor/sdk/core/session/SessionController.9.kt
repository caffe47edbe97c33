/*
 * Turns session progress and capture outcomes into API states and emits them through
 * analyticsSink. Each emission passes through StateMapper.toApiState. Progress text depends on the
 * current session request. Outcomes carry whatever bitmap eventBus holds when they are emitted.
 * awaitAndProcess lets an outcome go out only after awaitPending returns.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.core.crypto.StateMapper
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.gate.ColourMapper
import com.jallelor.sdk.core.utils.BaseCoroutineScope

internal class SessionController(
    private val context: Context,
    private val eventBus: AppSettings,
    private val analyticsSink: CameraConfig,
) : BaseCoroutineScope(), Lifecycle2 {

    // Publishes a progress update; the message stays empty when there is no session or no text for it.
    private fun reportProgress(progress: Double) {
        val session = eventBus.sessionRequest.value
        val message = session?.let { ColourMapper.colorOf(context, it.kind, progress, it.assuranceType) }
            ?: ""
        analyticsSink.emit(
            StateMapper.toApiState(
                JalleLorState.ProgressState(progress, message)
            )
        )
    }

    private fun submitCapture(completed: Task.CompletedState) {
        val feedback = completed.result
        // A failed result still becomes a ResolvedState rather than an error. Its message is
        // mapped through ErrorMessage.Lookup.rawValueOf, and the last bitmap is sent along with
        // it.
        if (!feedback.passed) {
            analyticsSink.emit(
                StateMapper.toApiState(
                    JalleLorState.ResolvedState(
                        FailureResult(
                            ErrorMessage.Lookup.rawValueOf(feedback.message),
                            eventBus.lastBitmap.value,
                        )
                    )
                )
            )
        } else {
            analyticsSink.emit(
                StateMapper.toApiState(
                    JalleLorState.SuccessState(SuccessResult(eventBus.lastBitmap.value))
                )
            )
        }
    }

    private suspend fun awaitAndProcess(event: Task.ByteEvent) {
        // Suspends first, so the outcome is emitted only after pending work finishes. The event's
        // result is then wrapped in a CompletedState for submitCapture.
        awaitPending()
        submitCapture(Task.CompletedState(result = event.result))
    }

}
