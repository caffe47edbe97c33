/*
 * Builds an InvalidOptionsException from the owner's error code and the received value, then hands
 * it to the owner's handleError; it does no filtering, so any upstream selection decides what
 * counts as invalid.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.InvalidOptionsException
import com.jallelor.sdk.core.cameray.Orientation

import kotlinx.coroutines.flow.FlowCollector

/** Reports every received orientation to the owner as an invalid-options error. */
internal class InvalidOrientationCollector(private val owner: CharEngine) : FlowCollector<Orientation?> {
    /**
     * Null is not skipped here: a null value is reported too and reads as "null" in the message.
     */
    override suspend fun emit(value: Orientation?) {
        owner.handleError(
            InvalidOptionsException(
                CharEngine.errorCode(owner),
                "Liveness Assurance is currently only supported in portrait orientation (currently: $value)"
            )
        )
    }
}
