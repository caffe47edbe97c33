package com.jallelor.sdk.core.flow3

import android.app.Activity
import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.flags.CameraSession
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class CaptureActivity : Activity() {

    /**
     * Must be assigned before emitPermissionError runs, or reading it throws.
     */
    private lateinit var controller: CameraSession

    // Reports the missing camera permission as a failure on the session's event flow.
    private suspend fun emitPermissionError(context: CoroutineContext) {
        // The emit runs in the supplied context, and this call suspends until it finishes there.
        withContext(context) {
            controller.events.emit(Outcome.Failure(CameraPermissionException(this@CaptureActivity)))
        }
    }
}
