package com.jallelor.sdk.core.codec2

import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.ErrorCode
import com.jallelor.sdk.core.capture.CaptureSession

/**
 * Maps a [CaptureSession.Label] to the CLIENT_ABORT error code number as a string; other results give null.
 */
internal class AbortCodeFormatter : Stringifier {
    override fun describe(result: CaptureSession): String? {
        // Every Label gives the same text: the enum's numeric code, not its name.
        return if (result is CaptureSession.Label) ErrorCode.CLIENT_ABORT.number.toString() else null
    }
}
