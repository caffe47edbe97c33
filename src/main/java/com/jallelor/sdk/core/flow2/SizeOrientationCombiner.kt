/*
 * Pairs a camera size with an orientation as one Pair, with no checks or conversion.
 */
package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.Orientation
import kotlin.Pair

internal object SizeOrientationCombiner {
    suspend fun combine(
        size: Size,
        orientation: Orientation,
    ): Pair<Size, Orientation> {
        return size to orientation
    }
}
