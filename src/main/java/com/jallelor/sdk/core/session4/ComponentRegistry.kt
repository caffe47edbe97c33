package com.jallelor.sdk.core.session4

import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.events.BitmapProcessor
import com.jallelor.sdk.core.events.CameraView
import com.jallelor.sdk.core.events.EventSink
import com.jallelor.sdk.core.events.IntConfig
import com.jallelor.sdk.core.flags.CameraListener
import com.jallelor.sdk.core.flags.CaptureController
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
 * Builds the session's components on first use. Each lazy holds one instance per registry, built
 * once even under concurrent first access, and a failed build is retried on the next access. None
 * of these may be read from the constructor, because later lazy fields are still unset then.
 */
class ComponentRegistry(
    private val runtime: SessionHost,
    private val options: SessionRequest,
    private val cameraSettings: CameraInfoProvider,
) : CameraHost {

    private val lazyCharConfig = lazy {
        FeatureExtractor(
            runtime.resourceLoader.defaultFont,
        )
    }

    private val lazyFloatFlow = lazy {
        FaceCaptureSession(
            runtime.context,
            runtime.taskRunner.sessionState.asStateFlow(),
            runtime.taskRunner.cameraStates,
            runtime.taskRunner.cameraFacing.asStateFlow(),
            runtime.taskRunner.commands.asSharedFlow(),
            runtime.errorReporter,
        )
    }

    private val lazyClassifier = lazy {
        FrameProcessor2(
            runtime.taskRunner.classifierSource,
            runtime.resourceLoader.classifierConfig,
        )
    }

    // The capture pipeline differs between liveness and genuine presence assurance.
    private val lazyIntConfig = lazy {
        val taskRunner = runtime.taskRunner
        // This when is an expression without else, so a new AssuranceType value won't compile
        // until it is handled here and in lazyCharEngine.
        when (options.assuranceType) {
            // CaptureSession gets sourceFlow writable and sinkFlow and frameFlow read-only, while
            // EngineConfig gets the reverse, so one side emits what the other consumes. The
            // read-only views stop a receiver from emitting.
            AssuranceType.GENUINE_PRESENCE_ASSURANCE -> CaptureSession(
                taskRunner.sourceFlow,
                taskRunner.sinkFlow.asSharedFlow(),
                taskRunner.frameFlow.asSharedFlow(),
                taskRunner.zoomFlow.asStateFlow(),
                taskRunner.focusFlow.asStateFlow(),
                runtime.nativeHandle.fontFile,
                taskRunner.eventCodes,
                taskRunner.surfaceTextures,
                runtime.resourceLoader.modelConfig,
                taskRunner.previewSize,
                taskRunner.rotationDegrees,
                taskRunner.deviceOrientation,
                taskRunner.sensorOrientation,
                taskRunner.mainState.asStateFlow(),
                taskRunner.secondaryState.asStateFlow(),
                taskRunner.uiUpdates,
                taskRunner.secondaryOutcomes,
                taskRunner.tertiaryState.asStateFlow(),
                runtime.eventBus,
                CameraListener(options.isVisible, options.isEnabled, options.resultType.isActive),
            )

            // Liveness passes only visibility to CameraListener, while genuine presence also
            // passes the enabled flag and resultType.isActive.
            AssuranceType.LIVENESS -> Dispatcher(
                taskRunner.commandFlow.asSharedFlow(),
                taskRunner.eventFlow.asSharedFlow(),
                taskRunner.stateFlow.asStateFlow(),
                taskRunner.sessionFlow,
                runtime.nativeHandle.fontFile,
                taskRunner.eventCodes,
                taskRunner.surfaceTextures,
                runtime.resourceLoader.modelConfig,
                taskRunner.previewSize,
                taskRunner.rotationDegrees,
                taskRunner.deviceOrientation,
                taskRunner.sensorOrientation,
                taskRunner.mainState.asStateFlow(),
                taskRunner.secondaryState.asStateFlow(),
                taskRunner.uiUpdates,
                taskRunner.secondaryOutcomes,
                taskRunner.tertiaryState.asStateFlow(),
                runtime.eventBus,
                CameraListener(options.isVisible),
            )
        }
    }

    /**
     * Reading engine here means the first cameraView access also builds the capture pipeline.
     */
    private val lazyEngine = lazy {
        OrientationLauncher(
            runtime.context,
            runtime.nativeHandle.fontFile.orientation,
            engine,
        )
    }

    /**
     * The first eventSink access also builds FeatureExtractor, plus FaceCaptureSession for genuine
     * presence or FrameProcessor2 for liveness.
     */
    private val lazyCharEngine = lazy {
        // This branches on the same assuranceType as lazyIntConfig, so eventSink and engine always
        // belong to the same pipeline.
        when (options.assuranceType) {
            AssuranceType.GENUINE_PRESENCE_ASSURANCE -> EngineConfig(
                runtime.context,
                cameraSettings,
                options,
                constConfig,
                charConfigValue,
                runtime.taskRunner.exposureFlow,
                runtime.taskRunner.zoomFlow,
                runtime.taskRunner.sourceFlow.asSharedFlow(),
                runtime.taskRunner.sinkFlow,
                runtime.taskRunner.frameFlow,
                runtime.resourceLoader.fontConfig,
                runtime.resourceLoader.modelConfig,
                runtime.taskRunner.frameSource,
                runtime.taskRunner.whiteBalanceFlow,
                runtime.taskRunner.rotationDegrees.asStateFlow(),
                runtime.taskRunner.bufferFlow,
                runtime.taskRunner.pauseFlow,
                runtime.taskRunner.torchFlow,
                runtime.taskRunner.flashFlow,
                runtime.taskRunner.sizeFlow,
                runtime.clock,
                runtime.taskRunner.focusFlow,
            )

            AssuranceType.LIVENESS -> CharEngine(
                runtime.context,
                cameraSettings,
                options,
                charConfigValue,
                runtime.taskRunner.sessionFlow,
                runtime.taskRunner.resultFlow,
                runtime.taskRunner.mainState.asStateFlow(),
                runtime.taskRunner.stateFlow,
                runtime.taskRunner.commandFlow,
                runtime.taskRunner.eventFlow,
                runtime.taskRunner.previewSize.asStateFlow(),
                runtime.taskRunner.classifierSource.asSharedFlow(),
                runtime.taskRunner.deviceOrientation.asStateFlow(),
                runtime.taskRunner.rotationDegrees.asStateFlow(),
                runtime.taskRunner.sensorOrientation.asStateFlow(),
                runtime.taskRunner.bufferFlow,
                runtime.taskRunner.pauseFlow,
                runtime.taskRunner.exposureFlow,
                runtime.taskRunner.whiteBalanceFlow,
                runtime.taskRunner.torchFlow,
                runtime.taskRunner.sizeFlow,
                runtime.videoConfig,
                classifierValue,
            )
        }
    }

    override val cameraView: CameraView
        get() = lazyEngine.value

    override val eventSink: EventSink
        get() = lazyCharEngine.value

    private val classifierValue: FrameProcessor2
        get() = lazyClassifier.value

    private val constConfig: IntConfig
        get() = lazyFloatFlow.value

    private val charConfigValue: BitmapProcessor
        get() = lazyCharConfig.value

    val cameraSettings2: CameraInfoProvider
        get() = cameraSettings

    val options2: SessionRequest
        get() = options

    val runtime2: SessionHost
        get() = runtime

    /**
     * The concrete type is CaptureSession or Dispatcher, depending on assuranceType.
     */
    val engine: CaptureController
        get() = lazyIntConfig.value
}
