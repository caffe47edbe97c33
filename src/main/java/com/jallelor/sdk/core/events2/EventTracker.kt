/*
 * Turns session events into JSON payloads and emits at most one payload per distinct event for
 * each tracker instance. A call to transform passes every event to the sink. On an event's first
 * occurrence, the sink's resolve call builds the payload, which is then stamped with a lowercase
 * event type and a UTC timestamp. The set of seen events is the only mutable state and lasts as
 * long as the tracker. The factory builds a Pipeline, wires its states into a component registry
 * and a probe list, and wraps the probes in an EventReporter that serves as the sink.
 */
package com.jallelor.sdk.core.events2

import android.content.Context
import com.jallelor.sdk.core.binding2.ScreenState
import com.jallelor.sdk.core.callbacks.EventListener
import com.jallelor.sdk.core.session5.SessionComponents
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.device.BaseProbe
import com.jallelor.sdk.core.device.BatteryChargingProbe
import com.jallelor.sdk.core.device.BatteryLevelProbe
import com.jallelor.sdk.core.device.BooleanField
import com.jallelor.sdk.core.device.FloatProbe
import com.jallelor.sdk.core.device.LongField
import com.jallelor.sdk.core.device.LowRamProbe
import com.jallelor.sdk.core.device.RateProbe
import com.jallelor.sdk.core.device.SessionController
import com.jallelor.sdk.core.dispatch.UtcClock
import com.jallelor.sdk.core.holder.Pipeline
import com.jallelor.sdk.core.session3.ResourceReleaser
import com.jallelor.sdk.core.session3.ComponentRegistry
import com.jallelor.sdk.core.session3.PreviewPresenter
import com.jallelor.sdk.core.session3.CaptureSession
import com.jallelor.sdk.core.session3.StateCollector
import com.jallelor.sdk.core.session3.ValueEmitter
import com.jallelor.sdk.core.session3.CallbackHandler
import com.jallelor.sdk.core.session3.TransportAttacher
import com.jallelor.sdk.core.transientevents.EventReporter
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.HashSet
import java.util.Locale

/**
 * The constructor is private, so instances come only from create, which passes three arguments and
 * leaves seenEvents as a new empty set.
 */
class EventTracker private constructor(
    private val storage: SessionComponents,
    private val config: ScreenState,
    private val eventSink: EventListener<JSONObject>,
    private val seenEvents: HashSet<SessionEvent> = HashSet()
) : ResultSource<JSONObject> {

    /**
     * In create this is the Pipeline itself, passed in the config position.
     */
    override fun getState(): ScreenState = config

    /**
     * Returns the ComponentRegistry built in create.
     */
    override fun getConfig(): SessionComponents = storage

    /**
     * Returns null for any event that this instance has already produced a payload for.
     */
    override fun transform(event: SessionEvent): JSONObject? =
        emitOnce(event)

    private fun logEvent(payload: JSONObject, event: SessionEvent) {
        fillEventJson(payload, event)
    }

    private fun recordEvent(event: SessionEvent): JSONObject {
        // If resolve returns null, the non-null assertion throws here. Because emitOnce adds the
        // event to seenEvents before calling this, a later call for the same event returns null.
        val payload = eventSink.resolve(event)!!
        logEvent(payload, event)
        return payload
    }

    private fun fillEventJson(payload: JSONObject, event: SessionEvent) {
        // Locale.ROOT keeps the case mapping independent of the device locale, so
        // SessionEvent.Streaming becomes "streaming" everywhere.
        val tag = event.name.lowercase(Locale.ROOT)
        // JSONObject.put replaces any existing value, so these two keys override anything resolve
        // already placed under them.
        payload.put("event_type", tag)
        payload.put("timestamp", UtcClock.nowUtc())
    }

    // Every event reaches the sink, but a payload is only built the first time an event is seen.
    private fun emitOnce(event: SessionEvent): JSONObject? {
        eventSink.onEvent(event)
        // HashSet.add returns false when the event is already present, so the first Connected
        // yields a payload and a second Connected yields null.
        val alreadyEmitted = !seenEvents.add(event)
        return if (alreadyEmitted) {
            null
        } else {
            recordEvent(event)
        }
    }

    companion object Factory {

        fun create(context: Context): EventTracker {
            val holder = Pipeline.create()
            // Each of the seven components is given one piece of the holder's state, queue, sink
            // or source.
            val components = ComponentRegistry(
                StateCollector(holder.getSessionState()),
                CaptureSession(holder.getUiState()),
                ResourceReleaser(holder.queue),
                PreviewPresenter(holder.getCameraState()),
                ValueEmitter(holder.getFlowState()),
                CallbackHandler(holder.sink),
                TransportAttacher(holder.source)
            )
            // The fps and total_frame_count probes read the same flow with Average and Count
            // aggregation. The two StackTraceInfo entries differ only in the event set they are
            // given.
            val probes = listOf<BaseProbe>(
                FloatProbe(
                    "fps",
                    holder.getFlowState().flowStateFlow.asStateFlow(),
                    FloatProbe.Aggregation.Average,
                    FloatProbe.MeasureUnit.FPS
                ),
                FloatProbe(
                    "total_frame_count",
                    holder.getFlowState().flowStateFlow.asStateFlow(),
                    FloatProbe.Aggregation.Count,
                    FloatProbe.MeasureUnit.FPS
                ),
                FloatProbe(
                    "frame_mean_encode_time",
                    holder.getUiState().currentState.asStateFlow(),
                    FloatProbe.Aggregation.Average,
                    FloatProbe.MeasureUnit.MILLISECONDS
                ),
                BooleanField("encoder_initialized", holder.getUiState().currentFlow),
                FloatProbe(
                    "fd_mean_detect_time",
                    holder.getSessionState().sessionStateFlow.asStateFlow(),
                    FloatProbe.Aggregation.Average,
                    FloatProbe.MeasureUnit.MILLISECONDS
                ),
                BooleanField("fd_initialized", holder.getSessionState().sessionFlow),
                LongField("fd_timestamp", holder.getSessionState().timer),
                LongField("video_stream_ready_timestamp", holder.queue.counter),
                SessionController("authentication_capture_time", holder.queue.configFlow),
                SessionController(
                    "face_align_to_stream_time",
                    holder.queue.secondaryFlow,
                    streamedEvent = SessionEvent.Streaming
                ),
                RateProbe("fd_success_rate", holder.getSessionState().policy),
                CameraResolutions(holder.getCameraState().sizesFlow, setOf(SessionEvent.Connected)),
                TransportValueProbe(holder.getCameraState().cameraFlow, setOf(SessionEvent.Connected)),
                ReportValueProbe(holder.sink.frameFlow),
                StackTraceInfo(setOf(SessionEvent.Streamed)),
                StreamedValueProbe(holder.source.resultFlow, setOf(SessionEvent.Streamed)),
                StackTraceInfo(setOf(SessionEvent.Connected)),
                BatteryLevelProbe(context),
                BatteryChargingProbe(context),
                LowRamProbe(context)
            )
            // The registry becomes storage, the Pipeline becomes the returned state, and the
            // reporter over all probes becomes the sink that emitOnce calls.
            return EventTracker(components, holder, EventReporter(probes))
        }
    }
}
