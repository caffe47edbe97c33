@file:JvmName("FailureFormatter")

package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.JalleLor

/**
 * The log text of a failure (JalleLor.State.Failure); it includes only the reason, never the frame.
 */
fun JalleLor.FailureResult.toLoggable(): String =
    "Reason=${reason}"
