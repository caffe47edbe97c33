/*
 * Sealed states for an operation: idle, loading, or failed with a JalleLorException.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

sealed class Outcome {
    object Idle : Outcome()

    object Loading : Outcome()

    data class Failure(val exception: JalleLorException) : Outcome() {
        /**
         * Prints as "Error(...)", not the data class's default "Failure(...)".
         */
        override fun toString(): String = "Error(exception=$exception)"
    }
}
