package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Passes a progress value to the activity from within a coroutine.
 */
internal class ProgressBlock(private val view: CaptureActivity, private val progress: Float, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The progress value is passed on unchanged, with no range check or clamping here.
        CaptureActivity.updateProgress(view, progress)
    }
}
