@file:JvmName("FailureFormatter")

package com.jallelor.sdk.core.session

/**
 * Java callers see this as FailureFormatter.describe; the text includes only the reason, never the
 * frame.
 */
fun describe(failure: FailureResult): String =
    "Reason=${failure.reason}"
