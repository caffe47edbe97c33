/*
 * Wraps a session success result carrying an optional Bitmap frame.
 */
package com.jallelor.sdk.core.session

import android.graphics.Bitmap

/**
 * A null frame means the success carries no image.
 */
data class SuccessResult(val frame: Bitmap?)
