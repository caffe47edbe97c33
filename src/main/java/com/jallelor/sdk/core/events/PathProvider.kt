package com.jallelor.sdk.core.events

import android.graphics.RectF
import com.jallelor.sdk.api.exception.CameraException

/**
 * Events that carry either a camera error or a defined metering area.
 */
sealed class CaptureResult2 {

    /**
     * Event on a camera error
     */
    data class Failure(val exception: CameraException) : CaptureResult2()

    /**
     * Event on the metering area defined
     */
    data class MeteringAreaDefined(val area: RectF) : CaptureResult2()
}
