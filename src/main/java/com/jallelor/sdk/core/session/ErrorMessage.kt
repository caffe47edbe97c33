package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.JalleLor

internal object ErrorMessage {
    /** Finds the failure reason of a server feedback code; an unknown code gives UNKNOWN. */
    object Lookup {
        fun rawValueOf(code: String): JalleLor.FailureReason =
            JalleLor.FailureReason.values().firstOrNull { it.feedbackCode == code } ?: JalleLor.FailureReason.UNKNOWN
    }
}
