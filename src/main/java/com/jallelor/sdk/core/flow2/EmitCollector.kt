package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.EncodedFrame
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that forwards EncodedFrames to the capture session for sending.
 *
 * A frame flagged as end of stream is held as the pending update and is sent
 * prepended to the next frame.
 */
internal class EmitCollector(
    private val session: FrameUploader
) : FlowCollector<EncodedFrame> {

    override suspend fun emit(value: EncodedFrame) {
        if (value.isFinal) {
            // Replaces any earlier pending update, which is then never sent.
            session.pendingUpdate = value
            return
        }

        var updateResult: EncodedFrame? = null
        var sync = false

        // Count the frame against a live queue head; the frame that reaches frameIndex is sent as sync.
        val expiry = session.frameQueue.peek()
        // An empty or expired queue head leaves attempts unchanged and sync false.
        if (expiry != null && expiry.isExpired().not()) {
            session.attempts++
            sync = session.attempts == session.frameIndex
        }

        val pending = session.pendingUpdate
        if (pending != null) {
            updateResult = pending
        }

        if (updateResult != null) {
            val bytes = FrameUploader.concatBytes(updateResult.data, value.data)
            session.sendFrameSuspend(bytes, sync)
            // Cleared only after the send returns; if sending throws, the update stays pending for
            // the next frame.
            session.pendingUpdate = null
        } else {
            session.sendFrameSuspend(value.data, sync)
        }
    }
}
