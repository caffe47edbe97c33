/*
 * Forwards encoder callbacks to the uploader: each encoded frame is pushed onto frameFlow, an
 * encoder error becomes a failure outcome on sampleFlow, and completion does nothing.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.codec.ActiveSession
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.Outcome

internal class FrameCallback(
    private val captureSession: FrameUploader
): ActiveSession.FrameListener {

    override fun onFrameEncoded(frame: EncodedFrame) {
        captureSession.frameFlow.tryEmit(frame)
    }

    override fun onComplete() {
    }

    override fun onError(e: Exception) {
        // The cause is wrapped with the uploader's context, so collectors of sampleFlow get the
        // error as a value instead of a thrown exception.
        captureSession.sampleFlow.tryEmit(Outcome.Failure(UnexpectedErrorException(captureSession.context, e)))
    }
}
