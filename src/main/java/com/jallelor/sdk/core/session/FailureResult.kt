package com.jallelor.sdk.core.session

import android.graphics.Bitmap

/**
 * @param reason The underlying cause of this failure
 * @param frame The frame associated with this failure, if any
 * @see FailureReason
 */
data class FailureResult(
    val reason: FailureReason,
    val frame: Bitmap?,
)
