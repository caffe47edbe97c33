package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionManager as StatePublisher
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.CameraView
import com.jallelor.sdk.core.events.Clock
import com.jallelor.sdk.core.events.EventSink
import com.jallelor.sdk.core.events.SamplingControl
import com.jallelor.sdk.core.events2.EventTracker
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.returns.FlowController
import com.jallelor.sdk.core.session.SessionController
import com.jallelor.sdk.core.session2.CameraHost
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher
import com.jallelor.sdk.core.session4.ComponentRegistry
import com.jallelor.sdk.core.session4.ConstLambda
import com.jallelor.sdk.core.session4.ResolverLambda
import com.jallelor.sdk.core.session5.SessionComponents
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import android.hardware.SensorManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The SessionHost of a started session (SessionLauncher.createSessionHost). start builds
 * the session's parts and session/SessionController over them and starts it; once both the
 * server's SessionRequest and the camera are known, createHost gives the CameraHost, whose event
 * sink then takes the camera frames and whose camera view is launched. shutDown stops the
 * parts, cancel cancels the session.
 */
internal class CollectionController(
    private val launcher: SessionLauncher,
    private val baseUrl: String,
    private val token: String,
    private val bridge: NativeBridge,
    private val listener: SessionListener,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), SessionHost {

    private val flows: SessionFlows by lazy(ConstLambda::invoke)

    private val scanRecord: ScanRecord by lazy(ResolverLambda::invoke)

    private val tracker: EventTracker by lazy { EventTracker.create(launcher.context) }

    /** The sampling period (µs) that the sampler asks the motion sensors for. */
    private val samplingPeriod = MutableStateFlow(SensorManager.SENSOR_DELAY_GAME.toLong())

    private val motionSensors by lazy { SensorSampler2(launcher.context, flows.sensorSamples, flows.sensorTypes) }

    private val sampler by lazy { SensorSampler(motionSensors, flows.sensorSamples, samplingPeriod) }

    private val motionClock by lazy { FlowController(motionSensors, flows.sensorSamples, flows.timeoutMillis) }

    private var controller: SessionController? = null

    // The capture screen's debug lines.
    private var debugLines: CameraManager2? = null

    private var streamer: SessionManager? = null

    /** The camera frames' collector, running from the start; frames before the host are dropped. */
    internal var pendingCollector: FrameEmitCollector? = null

    private var cameraHost: CameraHost? = null

    internal val cameraView: CameraView
        get() = cameraHost!!.cameraView

    override fun createHost(sessionHost: SessionHost, sessionRequest: SessionRequest, cameraInfoProvider: CameraInfoProvider): CameraHost =
        // session4.ComponentRegistry builds the engine, screen controller and launcher.
        ComponentRegistry(sessionHost, sessionRequest, cameraInfoProvider)

    internal fun bindPair(request: SessionRequest, camera: CameraInfoProvider) {
        cameraHost = createHost(this, request, camera)
    }

    override fun getContext(): Context = launcher.context

    override fun getOptions(): NativeBridge = bridge

    override fun getFlows(): AppSettings = flows

    override fun getStatePublisher(): CameraConfig = StatePublisher

    override fun getTelemetry(): SessionComponents = tracker.config

    override fun getSensorSampling(): SamplingControl = sampler

    override fun getCameraOverrides(): ScanRecord = scanRecord

    override fun getMotionCapture(): Clock = motionClock

    /** Starts the session: builds its parts and the state machine over them. Must not block. */
    override fun start() {
        val context = launcher.context
        val signer = launcher.getDeviceSigner()
        val fold = FoldSensorMonitor(context, flows.folded)
        val assurance = AssuranceInfo(context, token, bridge, scanRecord, flows.sensorTypes, flows.folded, signer, listener)
        val camera = CameraSession(
            context, flows.cameraInfo, flows.previewSize, flows.cameraStates, flows.captureResults, flows.frameSources,
            tracker.config.cameraCallbacks, flows.cameraApi, flows.surfaceTextures, flows.commands, bridge.camera,
            scanRecord,
        )
        // The video uploader is the StateStore: stopping the controller clears it.
        val uploads = FrameUploader(context, flows)
        debugLines = CameraManager2(context, flows)
        val session = SessionController(context, flows, camera, signer, sampler, uploads, assurance, tracker, fold, StatePublisher)
        controller = session
        // Subscribed to the messages once built, so it hears the controller's first one.
        streamer = SessionManager(context, baseUrl, token, bridge.connection, flows.messages, flows.valueEvents,
            flows.frameCounter, tracker.config.progressListener)

        launch {
            combine(samplingPeriod, flows.readyFlag.filterNotNull(), PairSuspendLambda(null) as suspend (Long, Boolean) -> Pair<Long, Boolean>)
                .collect(PairFlowCollector(motionSensors))
        }
        val frames = FrameEmitCollector(this)
        pendingCollector = frames
        launch { flows.frameSources.collect(frames) }
        launch {
            combine(flows.sessionRequest.filterNotNull(), flows.cameraInfo.filterNotNull(), PairingLambda())
                .collect(PairCollector(this@CollectionController, this))
        }
        session.start()
    }

    /** Stops the session's parts once it has reached a final state. */
    override fun shutDown() {
        controller?.stop()
        // Through its message queue, so the messages before it (the cancel reason) still go out.
        streamer?.release()
        debugLines?.stop()
        motionClock.stop()
        motionSensors.stop()
        stop()
    }

    /** Cancels the session for the integration. */
    override fun cancel() {
        controller?.cancel()
        // The session lets go of its host as it cancels, so no shutDown follows the final
        // state: the host stops itself once the cancel has ended the session.
        launch {
            StatePublisher.getSessionStateFlow().first { it?.state?.isFinal == true }
            shutDown()
        }
    }

    companion object {
        @JvmStatic
        fun framesFlow(owner: CollectionController): Flow<FrameSource> = owner.flows.frameSources

        @JvmStatic
        fun eventSink(owner: CollectionController): EventSink? = owner.cameraHost?.eventSink
    }
}

/** Whether the camera frames are collected: true once their collector has subscribed. */
internal class BooleanMappingFlow(private val frames: Flow<FrameSource>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        (frames as MutableSharedFlow<FrameSource>).subscriptionCount.collect(ThresholdFlowCollector(WrappingCollector(collector)))
    }
}
