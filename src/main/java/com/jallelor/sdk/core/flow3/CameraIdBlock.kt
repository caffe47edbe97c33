package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Collects the debug texts of the activity's camera session and hands them to a [CameraHostCollector].
 */
internal class CameraIdBlock(private val view: CaptureActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    /**
     * Throws UninitializedPropertyAccessException if the activity has no session yet.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The session is a lateinit property of the activity.
        val session = CaptureActivity.getController(view)
            ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
        // Each debug text collected is handed to a collector tied to this activity.
        session.debugText.collect(CameraHostCollector(view))
    }
}
