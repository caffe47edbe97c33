/*
 * Holds the session's shared state as one set of hot flows that producers write and consumers
 * collect. The first group are MutableStateFlows that keep just the latest value, and most start
 * at null until something publishes one. The second group are MutableSharedFlows that carry
 * one-off events and keep no current value. Each override getter returns its backing flow itself,
 * so readers and writers act on the same instance. Within this class, reset() is the only code
 * that emits anything.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size

import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.codec.CodecSelector
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.Command
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.CropRect
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.OverlayState
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.events.Emission
import com.jallelor.sdk.core.events.Emission.CaptureMode
import com.jallelor.sdk.core.events.Emission.ClassForEvent
import com.jallelor.sdk.core.events.EventSource.BitmapPayload
import com.jallelor.sdk.core.events.EventSource.CameraConfig
import com.jallelor.sdk.core.events.EventSource.CountdownEvent
import com.jallelor.sdk.core.events.EventSource.Event
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.gate.SessionRequest

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementation of [AppSettings]. Holds the hot state and event flows.
 */
internal class SessionFlows : AppSettings {
    /**
     * State flows keep one current value and hand it to each new collector at once. Setting a
     * value equal to the current one emits nothing, so a collector sees a change only when the
     * value actually differs.
     */
    private val _sessionRequest =
        MutableStateFlow<SessionRequest?>(null)
    private val _cameraInfo =
        MutableStateFlow<CameraInfoProvider?>(null)
    private val _currentSize =
        MutableStateFlow<Size?>(null)
    /**
     * The declared type is MutableSharedFlow, but the instance is a MutableStateFlow. Code holding
     * this field therefore gets only the shared-flow operations. The flow still keeps a current
     * value and skips values equal to it.
     */
    private val _frameCounter: MutableSharedFlow<Int?> =
        MutableStateFlow<Int?>(null)
    private val _videoCodec =
        MutableStateFlow<CodecSelector?>(null)
    private val _debugText =
        MutableStateFlow<String?>(null)
    private val _cameraApi =
        MutableStateFlow<CameraApi?>(null)
    private val _deviceOrientation =
        MutableStateFlow<Orientation?>(null)
    private val _rotationDegrees =
        MutableStateFlow<Int?>(null)
    private val _sensorOrientation =
        MutableStateFlow<Orientation?>(null)
    private val _cameraConfig =
        MutableStateFlow<CameraConfig?>(null)
    private val _captureMode =
        MutableStateFlow<CaptureMode?>(null)
    private val _previewSize =
        MutableStateFlow<Size?>(null)
    private val _qualityState =
        MutableStateFlow<CropRect?>(null)
    private val _errorMessage =
        MutableStateFlow<String?>(null)
    private val _lastBitmap =
        MutableStateFlow<Bitmap?>(null)
    private val _retryCount =
        MutableStateFlow<Int?>(null)
    /**
     * This starts at an empty string rather than null, so collectors get a non-null String right
     * away.
     */
    private val _tokenText =
        MutableStateFlow("")
    /**
     * This has a concrete default of 10_000, so a collector gets a usable value before anything
     * has set one.
     */
    private val _timeoutMillis = MutableStateFlow(10_000L)
    /**
     * This starts as an AssuranceState wrapping an empty set, so a collector's first value is that
     * empty state rather than null.
     */
    private val _sensorTypes = MutableStateFlow(
        AssuranceState(emptySet())
    )
    private val _overlayBitmap = MutableStateFlow<Bitmap?>(null)
    private val _readyFlag = MutableStateFlow<Boolean?>(null)
    /**
     * This starts at false, and writing false again emits nothing new to collectors.
     */
    private val _folded = MutableStateFlow(false)

    /**
     * Each event flow below uses replay = 0, so a collector sees only emissions made after it
     * subscribes. An emission made while no collector is subscribed is lost. With DROP_OLDEST,
     * tryEmit never suspends and never fails. Here the capacity is 1: if texture A and then
     * texture B are emitted before a collector takes A, A is discarded and the collector receives
     * only B.
     */
    private val _surfaceTextures = MutableSharedFlow<SurfaceTexture?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _messageEvents = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _faceFeatures = MutableSharedFlow<FaceFeature?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * A buffer of 10 lets a slow collector fall up to 10 samples behind. On the 11th pending
     * sample, the oldest waiting one is dropped.
     */
    private val _sensorSamples = MutableSharedFlow<SensorSample>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This has the largest event buffer in the group alongside encoded frames and messages. Bursts
     * of up to 36 overlay states can queue before the oldest start being dropped.
     */
    private val _overlayStates = MutableSharedFlow<OverlayState>(
        replay = 0,
        extraBufferCapacity = 36,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _outcomes = MutableSharedFlow<Outcome>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Up to 42 encoded frames can be pending per slow collector. Past that, the earliest frames
     * are discarded rather than blocking the producer.
     */
    private val _encodedFrames = MutableSharedFlow<EncodedFrame>(
        replay = 0,
        extraBufferCapacity = 42,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _messages = MutableSharedFlow<Message>(
        replay = 0,
        extraBufferCapacity = 42,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _valueEvents = MutableSharedFlow<Value2>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _cameraStates = MutableSharedFlow<CameraState>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _captureResults = MutableSharedFlow<CaptureResult2>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _frameSources = MutableSharedFlow<FrameSource>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _commands = MutableSharedFlow<Command>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _results = MutableSharedFlow<Result>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _countdownEvents = MutableSharedFlow<CountdownEvent>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _bitmapPayloads = MutableSharedFlow<BitmapPayload>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Ten general events can queue before the oldest is dropped.
     */
    private val _events = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _captureEvents = MutableSharedFlow<Emission>(
        replay = 0,
        extraBufferCapacity = 12,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _captureSignals = MutableSharedFlow<ClassForEvent>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This holds up to 12 pending face frames. When a collector lags further than that, the oldest
     * pending frame is dropped rather than the newest.
     */
    private val _faceFrames = MutableSharedFlow<FaceFrame>(
        replay = 0, extraBufferCapacity = 12, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This is the only event flow with replay. A collector that subscribes late first receives the
     * last 6 UI updates. Replay plus extra capacity gives 12 buffered slots in total. For example,
     * if 8 updates are emitted with no collector, a new collector receives updates 3 through 8.
     */
    private val _uiUpdates = MutableSharedFlow<UiUpdate>(
        replay = 6, extraBufferCapacity = 6, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _secondaryOutcomes = MutableSharedFlow<Outcome2>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The getter returns the mutable flow itself, not a read-only view. A caller holding a
     * SessionFlows reference can therefore emit or set values through it.
     */
    override val sessionRequest get() = _sessionRequest

    override val cameraInfo get() = _cameraInfo

    override val currentSize get() = _currentSize

    override val frameCounter get() = _frameCounter

    override val videoCodec get() = _videoCodec

    override val debugText get() = _debugText

    override val cameraApi get() = _cameraApi

    override val deviceOrientation get() = _deviceOrientation

    override val rotationDegrees get() = _rotationDegrees

    override val sensorOrientation get() = _sensorOrientation

    override val cameraConfig get() = _cameraConfig

    override val captureMode get() = _captureMode

    override val previewSize get() = _previewSize

    override val qualityState get() = _qualityState

    override val errorMessage get() = _errorMessage

    override val lastBitmap get() = _lastBitmap

    override val retryCount get() = _retryCount

    override val tokenText get() = _tokenText

    override val timeoutMillis get() = _timeoutMillis

    override val sensorTypes get() = _sensorTypes

    override val overlayBitmap get() = _overlayBitmap

    override val readyFlag get() = _readyFlag

    override val folded get() = _folded

    override val surfaceTextures get() = _surfaceTextures

    override val messageEvents get() = _messageEvents

    override val faceFeatures get() = _faceFeatures

    override val sensorSamples get() = _sensorSamples

    override val overlayStates get() = _overlayStates

    override val outcomes get() = _outcomes

    override val encodedFrames get() = _encodedFrames

    override val messages get() = _messages

    override val valueEvents get() = _valueEvents

    override val cameraStates get() = _cameraStates

    override val captureResults get() = _captureResults

    override val frameSources get() = _frameSources

    override val commands get() = _commands

    override val results get() = _results

    override val countdownEvents get() = _countdownEvents

    override val bitmapPayloads get() = _bitmapPayloads

    override val events get() = _events

    override val captureEvents get() = _captureEvents

    override val captureSignals get() = _captureSignals

    override val faceFrames get() = _faceFrames

    override val uiUpdates get() = _uiUpdates

    /**
     * As with the other getters, every collector of this flow shares one buffer of 3 pending
     * items.
     */
    override val secondaryOutcomes get() = _secondaryOutcomes

    /** Emits a null surface texture to clear the current one. */
    override fun reset() {
        // Because replay is 0, this null reaches only collectors that are subscribed right now. A
        // collector that subscribes later never sees it. The call touches only the surface-texture
        // flow, so every state flow keeps its current value.
        _surfaceTextures.tryEmit(null)
    }
}
