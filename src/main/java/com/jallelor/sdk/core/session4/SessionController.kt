/*
 * Assembles one capture session from camera, preview, frame-processing, sensor, motion, upload,
 * status and result-dispatch components, all linked through a single SessionFlows instance whose
 * state and shared flows each component receives as inputs or outputs. Sensor, motion, status,
 * config and state-logger objects are built eagerly at construction, while the camera, preview,
 * frame, upload, dispatch and runner objects are lazy. start, stop and cancel only forward to the
 * runner, so the first of them builds the runner and every lazy component it takes.
 */
package com.jallelor.sdk.core.session4

import android.content.Context
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.callback.ResultDispatcher
import com.jallelor.sdk.core.callback.SessionCallback
import com.jallelor.sdk.core.cameray.CameraInfo
import com.jallelor.sdk.core.components.CameraController
import com.jallelor.sdk.core.components.EventLog
import com.jallelor.sdk.core.components.FrameProcessor
import com.jallelor.sdk.core.components.MotionRecorder
import com.jallelor.sdk.core.components.PreviewController
import com.jallelor.sdk.core.components.SensorRecorder
import com.jallelor.sdk.core.events.SensorSource
import com.jallelor.sdk.core.components.SessionData
import com.jallelor.sdk.core.components.SessionFlows
import com.jallelor.sdk.core.components.SessionRunner
import com.jallelor.sdk.core.components.StatusMonitor
import com.jallelor.sdk.core.components.UploadClient
import com.jallelor.sdk.core.config.FeatureConfig
import com.jallelor.sdk.core.impl.CameraControllerImpl
import com.jallelor.sdk.core.impl.FrameProcessorImpl
import com.jallelor.sdk.core.impl.InMemoryEventLog
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.impl.PreviewControllerImpl
import com.jallelor.sdk.core.impl.ResultDispatcherImpl
import com.jallelor.sdk.core.impl.SensorRecorderImpl
import com.jallelor.sdk.core.impl.SensorSourceImpl
import com.jallelor.sdk.core.impl.SensorTypeFilter
import com.jallelor.sdk.core.impl.StateLogger
import com.jallelor.sdk.core.impl.StatusMonitorImpl
import com.jallelor.sdk.core.impl.UploadClientImpl
import com.jallelor.sdk.core.motion.MotionRecorderImpl
import com.jallelor.sdk.core.options.SessionOptions
import com.jallelor.sdk.core.reporting.Reporter
import com.jallelor.sdk.core.runner.DefaultSessionRunner
import com.jallelor.sdk.core.session2.Session
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher
import com.jallelor.sdk.core.storage.JsonConfigStore
import com.jallelor.sdk.core.store.ConfigStore

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

/**
 * baseUrl and token reach the network side only through uploadClient, and token also through
 * resultDispatcher, so neither is read until those lazy properties are first accessed.
 */
class SessionController(
    private val launcher: SessionLauncher,
    private val baseUrl: String,
    private val token: String,
    override val nativeBridge: NativeBridge,
    private val sessionCallback: SessionCallback
) : SessionHost {

    /**
     * Read from the launcher on first access, which happens during construction because the eager
     * sensorSource, statusMonitor and configStore initializers use it.
     */
    override val context: Context by lazy { launcher.context }

    /**
     * Every component below gets its streams from this one instance, so producers and consumers
     * meet by sharing the same flow fields, for example sensorSource writing sensorEvents that
     * both recorders read.
     */
    override val flows: SessionFlows by lazy { SessionFlows() }

    override val reporter: Reporter by lazy { Reporter() }

    val inMemoryEventLog = InMemoryEventLog()

    private val cameraController: CameraController by lazy {
        // Being lazy, this reads featureConfig only on first access, after construction has
        // assigned it further down.
        CameraControllerImpl(
            context,
            flows.cameraInfo,
            flows.previewSize,
            flows.previewFrames.asSharedFlow(),
            flows.captureEvents,
            flows.cameraEvents,
            featureConfig.camera,
            flows.cameraStatus,
            flows.cameraRequests.asSharedFlow(),
            flows.frameResults,
            nativeBridge.camera,
            reporter
        )
    }

    private val previewController: PreviewController by lazy {
        PreviewControllerImpl(
            context,
            flows.cameraInfo.asStateFlow(),
            flows.previewSize.asStateFlow(),
            flows.previewState.asStateFlow(),
            flows.previewMode,
            flows.previewUpdates.asSharedFlow(),
            flows.previewCommands,
            flows.previewEvents,
            featureConfig.preview
        )
    }

    private val frameProcessor: FrameProcessor by lazy {
        // Passes this controller itself as the host, so the frame processor can reach any
        // SessionHost member.
        FrameProcessorImpl(
            context,
            this,
            nativeBridge.orientation,
            flows.detectorState.asStateFlow(),
            flows.cameraInfo.asStateFlow(),
            flows.cameraEvents.asSharedFlow(),
            flows.controlEvents,
            featureConfig.detector,
            flows.detectorActive
        )
    }

    /**
     * Built eagerly, so constructing the controller already forces context and flows.
     */
    private val sensorSource: SensorSource = SensorSourceImpl(
        context,
        flows.sensorEvents,
        flows.resultState,
        // Sensor type ids accepted by the filter
        SensorTypeFilter(setOf(1, 10, 4, 9, 11)),
        flows.sensorTimestamp
    )

    /**
     * Shares sensorSource, sensorEvents and sensorTimestamp with motionRecorderImpl, so both
     * recorders observe the same sensor stream.
     */
    override val sensorRecorder: SensorRecorder = SensorRecorderImpl(
        sensorSource,
        flows.sensorEvents.asSharedFlow(),
        flows.sensorTimestamp
    )

    private val motionRecorderImpl = MotionRecorderImpl(
        sensorSource,
        flows.sensorEvents.asSharedFlow(),
        flows.sensorTimestamp
    )

    private val statusMonitor: StatusMonitor = StatusMonitorImpl(context, flows.connectionState)

    /**
     * Created from context at construction; featureConfig and the stateLogger override flows are
     * all taken from this one store.
     */
    val configStore: ConfigStore<JSONObject> = JsonConfigStore.create(context)

    /**
     * Read once at construction, so the lazy components all receive this same snapshot and never
     * re-read it from configStore.
     */
    override val featureConfig: FeatureConfig = configStore.featureConfig

    private val uploadClient: UploadClient by lazy {
        UploadClientImpl(
            context,
            baseUrl,
            token,
            nativeBridge.connection,
            flows.uploadRequests.asSharedFlow(),
            flows.uploadEvents,
            flows.uploadProgress,
            featureConfig.upload
        )
    }

    private val resultDispatcher: ResultDispatcher by lazy {
        // Calls sessionData() when first built; if that throws, Kotlin's lazy leaves the property
        // unset and retries on the next access.
        ResultDispatcherImpl(
            context,
            token,
            nativeBridge,
            reporter,
            flows.resultState.asStateFlow(),
            flows.connectionState.asStateFlow(),
            sessionData(),
            sessionCallback
        )
    }

    private val runner: SessionRunner by lazy {
        // Takes its own sessionData() result, separate from the one resultDispatcher fetched, and
        // also shares configStore and inMemoryEventLog with the rest of the controller.
        DefaultSessionRunner(
            context,
            flows,
            cameraController,
            previewController,
            sessionData(),
            frameProcessor,
            uploadClient,
            resultDispatcher,
            configStore,
            statusMonitor,
            inMemoryEventLog
        )
    }

    // Only constructed; never read afterwards.
    private val stateLogger = StateLogger(
        context,
        flows.cameraInfo.asStateFlow(),
        flows.previewSize.asStateFlow(),
        flows.previewMode.asStateFlow(),
        flows.cameraStatus.asStateFlow(),
        configStore.overrides.cameraSection.cameraOverride.asStateFlow(),
        configStore.overrides.detectorSection.detectorOverride.asStateFlow(),
        configStore.overrides.previewSection.previewOverride.asStateFlow(),
        configStore.overrides.uploadSection.uploadOverride.asStateFlow(),
        flows.displayState.asStateFlow(),
        flows.screenState.asStateFlow(),
        flows.logEvents.asSharedFlow(),
        flows.errorEvents.asSharedFlow(),
        flows.statusMessage
    )

    /**
     * Exposes the eager recorder instance as its MotionRecorder interface; each read returns the
     * same object.
     */
    override val motionRecorder: MotionRecorder get() = motionRecorderImpl

    /**
     * The same InMemoryEventLog instance that the runner receives, so callers see what the runner
     * records.
     */
    override val eventLog: EventLog get() = inMemoryEventLog

    /**
     * The first call builds the runner together with its camera, preview, frame, upload and
     * dispatch components, so failures from sessionData() surface here.
     */
    override fun start() {
        runner.start()
    }

    override fun stop() {
        runner.stop()
    }

    override fun cancel() {
        runner.cancel()
    }

    /**
     * Builds a new DefaultSession from the arguments alone; no field of this controller is read.
     */
    override fun createSession(host: SessionHost, options: SessionOptions, cameraInfo: CameraInfo): Session =
        DefaultSession(host, options, cameraInfo)

    /**
     * Delegates to the launcher on every call with no caching, so each caller may get a different
     * SessionData.
     */
    @Throws(UnexpectedErrorException::class)
    fun sessionData(): SessionData = launcher.sessionData()
}
