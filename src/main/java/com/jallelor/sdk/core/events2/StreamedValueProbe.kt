/*
 * Adds the figures of the streamed-frame checkpoint to a session report JSON when accept() is
 * called.
 */
package com.jallelor.sdk.core.events2

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseSession
import com.jallelor.sdk.core.timing.HoldCheckpointData
import com.jallelor.sdk.core.timing.ValueHolder
import org.json.JSONObject

/** Writes the figures of the streamed frames' checkpoint. Nothing is written while the holder is empty. */
class StreamedValueProbe internal constructor(
    holder: ValueHolder<HoldCheckpointData>,
    invalidationEvents: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseSession<HoldCheckpointData>("streamed_frames", holder, invalidationEvents) {

    override fun accept(json: JSONObject) {
        // The holder is read once, so all six figures come from one checkpoint value even if it
        // changes meanwhile.
        val value = timedProvider().value ?: return
        // The figures go under their own fixed names at the object's top level; the probe's key is
        // not written.
        json.put("number_frames", value.numberFrames)
        json.put("best_frame_number", value.bestFrameNumber)
        json.put("maximum_queue_size", value.maximumQueueSize)
        json.put("final_queue_size", value.finalQueueSize)
        json.put("first_frame_score", value.firstFrameScore)
        json.put("best_frame_score", value.bestFrameScore)
    }
}
