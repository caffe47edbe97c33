/*
 * Builds the camera and capture components of one session on demand from the shared flows, options
 * and telemetry of a SessionHost, and hands two of them out through CameraHost. Which classes get
 * built depends on options.assuranceType. getCameraView builds an OrientationLauncher, which first
 * forces the capture pipeline behind engine. getEventSink builds the engine variant for the
 * assurance type, which in turn pulls in FeatureExtractor and, by type, FaceCaptureSession or
 * FrameProcessor2. Each lazy runs at most once, so every caller gets the same instance, and all
 * the components share the flows in runtime.flows.
 */
package com.jallelor.sdk.core.session4

import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.events.BitmapProcessor
import com.jallelor.sdk.core.events.CameraView
import com.jallelor.sdk.core.events.EventSink
import com.jallelor.sdk.core.events.IntConfig
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow.CaptureSession
import com.jallelor.sdk.core.flow.Dispatcher
import com.jallelor.sdk.core.flow2.CharEngine
import com.jallelor.sdk.core.flow2.EngineConfig
import com.jallelor.sdk.core.flow2.FaceCaptureSession
import com.jallelor.sdk.core.flow2.FeatureExtractor
import com.jallelor.sdk.core.flow2.FrameProcessor2
import com.jallelor.sdk.core.flow3.OrientationLauncher
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.session2.CameraHost
import com.jallelor.sdk.core.session2.SessionHost

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds no state of its own besides the lazy holders, so the order in which callers ask for
 * components does not change what gets built.
 */
internal class ComponentRegistry(
    private val runtime: SessionHost,
    private val options: SessionRequest,
    private val cameraSettings: CameraInfoProvider,
) : CameraHost {

    /**
     * Shared by both engine variants through charConfigValue, so it is built the first time either
     * variant is built.
     */
    private val lazyCharConfig = lazy {
        FeatureExtractor(
            runtime.telemetry.lifecycleHandler,
        )
    }

    /**
     * Read only through constConfig, which only the GENUINE_PRESENCE_ASSURANCE engine uses, so a
     * LIVENESS session never builds it. Most of its flows are passed as read-only views.
     */
    private val lazyFloatFlow = lazy {
        FaceCaptureSession(
            runtime.context,
            runtime.flows.sessionRequest.asStateFlow(),
            runtime.flows.cameraStates,
            runtime.flows.cameraApi.asStateFlow(),
            runtime.flows.commands.asSharedFlow(),
            runtime.cameraOverrides,
        )
    }

    /**
     * Read only through classifierValue, which only the LIVENESS engine uses. It gets faceFrames
     * itself, while CharEngine gets a read-only view of the same flow.
     */
    private val lazyClassifier = lazy {
        FrameProcessor2(
            runtime.flows.faceFrames,
            runtime.telemetry.startable,
        )
    }

    // The capture pipeline differs between liveness and genuine presence assurance.
    private val lazyIntConfig = lazy {
        val flows = runtime.flows
        // Because the when is the lazy's result it must cover every AssuranceType, so a new enum
        // value needs a branch here and in lazyCharEngine.
        when (options.assuranceType) {
            // Here countdownEvents, events and bitmapPayloads are read-only views, while
            // EngineConfig receives the same flows in their mutable form. CameraListener gets
            // three option flags in this branch.
            AssuranceType.GENUINE_PRESENCE_ASSURANCE -> CaptureSession(
                flows.countdownEvents,
                flows.events.asSharedFlow(),
                flows.bitmapPayloads.asSharedFlow(),
                flows.cameraConfig.asStateFlow(),
                flows.overlayBitmap.asStateFlow(),
                runtime.options.screen,
                flows.frameCounter,
                flows.surfaceTextures,
                runtime.telemetry.resultHandler,
                flows.currentSize,
                flows.rotationDegrees,
                flows.deviceOrientation,
                flows.sensorOrientation,
                flows.previewSize.asStateFlow(),
                flows.cameraInfo.asStateFlow(),
                flows.uiUpdates,
                flows.secondaryOutcomes,
                flows.debugText.asStateFlow(),
                runtime.statePublisher,
                CameraListener(options.isVisible, options.isEnabled, options.isActive),
            )

            // Here captureSignals, captureEvents and captureMode are read-only views of flows that
            // CharEngine receives in mutable form, and CameraListener gets only isVisible.
            AssuranceType.LIVENESS -> Dispatcher(
                flows.captureSignals.asSharedFlow(),
                flows.captureEvents.asSharedFlow(),
                flows.captureMode.asStateFlow(),
                flows.qualityState,
                runtime.options.screen,
                flows.frameCounter,
                flows.surfaceTextures,
                runtime.telemetry.resultHandler,
                flows.currentSize,
                flows.rotationDegrees,
                flows.deviceOrientation,
                flows.sensorOrientation,
                flows.previewSize.asStateFlow(),
                flows.cameraInfo.asStateFlow(),
                flows.uiUpdates,
                flows.secondaryOutcomes,
                flows.debugText.asStateFlow(),
                runtime.statePublisher,
                CameraListener(options.isVisible),
            )
        }
    }

    /**
     * Reading engine inside this block means the first getCameraView also builds the capture
     * pipeline. The screen orientation is read once, when the block runs.
     */
    private val lazyEngine = lazy {
        OrientationLauncher(
            runtime.context,
            runtime.options.screen.orientation,
            engine,
        )
    }

    private val lazyCharEngine = lazy {
        when (options.assuranceType) {
            // Reads constConfig and charConfigValue, so the first getEventSink of such a session
            // also builds FaceCaptureSession and FeatureExtractor.
            AssuranceType.GENUINE_PRESENCE_ASSURANCE -> EngineConfig(
                runtime.context,
                cameraSettings,
                options,
                constConfig,
                charConfigValue,
                runtime.flows.overlayStates,
                runtime.flows.cameraConfig,
                runtime.flows.countdownEvents.asSharedFlow(),
                runtime.flows.events,
                runtime.flows.bitmapPayloads,
                runtime.telemetry.cameraCallbacks,
                runtime.telemetry.resultHandler,
                runtime.flows.faceFrames,
                runtime.flows.captureResults,
                runtime.flows.rotationDegrees.asStateFlow(),
                runtime.flows.results,
                runtime.flows.messages,
                runtime.flows.faceFeatures,
                runtime.flows.readyFlag,
                runtime.flows.lastBitmap,
                runtime.motionCapture,
                runtime.flows.overlayBitmap,
            )

            // Reads charConfigValue and classifierValue, so this path builds FeatureExtractor and
            // FrameProcessor2 but never FaceCaptureSession.
            AssuranceType.LIVENESS -> CharEngine(
                runtime.context,
                cameraSettings,
                options,
                charConfigValue,
                runtime.flows.qualityState,
                runtime.flows.frameCounter,
                runtime.flows.previewSize.asStateFlow(),
                runtime.flows.captureMode,
                runtime.flows.captureSignals,
                runtime.flows.captureEvents,
                runtime.flows.currentSize.asStateFlow(),
                runtime.flows.faceFrames.asSharedFlow(),
                runtime.flows.deviceOrientation.asStateFlow(),
                runtime.flows.rotationDegrees.asStateFlow(),
                runtime.flows.sensorOrientation.asStateFlow(),
                runtime.flows.results,
                runtime.flows.messages,
                runtime.flows.overlayStates,
                runtime.flows.captureResults,
                runtime.flows.faceFeatures,
                runtime.flows.lastBitmap,
                runtime.sensorSampling,
                classifierValue,
            )
        }
    }

    /**
     * Returns the same OrientationLauncher on every call.
     */
    override fun getCameraView(): CameraView = lazyEngine.value

    /**
     * The concrete type depends on the assurance type, but callers only see EventSink.
     */
    override fun getEventSink(): EventSink = lazyCharEngine.value

    /**
     * These getters have no backing field, so the lazy blocks above can refer to them even though
     * they are declared later in the class.
     */
    private val classifierValue: FrameProcessor2
        get() = lazyClassifier.value

    private val constConfig: IntConfig
        get() = lazyFloatFlow.value

    private val charConfigValue: BitmapProcessor
        get() = lazyCharConfig.value

    /**
     * Exposes the constructor values read-only through getters, without copying them.
     */
    val cameraSettings2: CameraInfoProvider
        get() = cameraSettings

    val options2: SessionRequest
        get() = options

    val runtime2: SessionHost
        get() = runtime

    /**
     * Reading this builds the capture pipeline if it does not exist yet; lazyEngine reads it for
     * the same reason.
     */
    val engine: CameraSession
        get() = lazyIntConfig.value
}
