/*
 * Carries one crop as an integer Rect together with a float RectF.
 */
package com.jallelor.sdk.core.events

import android.graphics.Rect
import android.graphics.RectF

/**
 * Being a data class, equality compares both rectangles.
 */
data class CropRect(
    val cropRect: Rect,
    val cropRectFNormalised: RectF
)
