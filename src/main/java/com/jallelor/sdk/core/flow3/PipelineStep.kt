/*
 * Lets suspending callers run the wrapped CaptureActivity inside a supplied coroutine scope.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

internal class PipelineStep(private val pipeline: CaptureActivity) {

    suspend fun runSuspending(scope: CoroutineScope) {
        pipeline.runInScope(scope)
    }
}
