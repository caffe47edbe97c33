package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

sealed class CameraFailure {
    object Idle : CameraFailure()

    object Loading : CameraFailure()

    data class Failure(val exception: JalleLorException) : CameraFailure() {
        /**
         * Overrides the data-class default so logs label this case "Error".
         */
        override fun toString(): String = "Error(exception=$exception)"
    }
}
