package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.encoding.EventSink
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.CaptureContract
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.FrameEventSource
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.events.LoopState
import com.jallelor.sdk.core.events.StateStore
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import com.tinder.StateMachine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Coroutines launched from this scope run on Dispatchers.Default unless another dispatcher is
 * passed in.
 */
class SessionController(
    private val context: Context,
    private val eventBus: AppSettings,
    private val frameSource: FrameEventSource,
    private val eventSink: CaptureContract,
    private val apiClient: EventBus,
    private val config: LoopState,
    private val dispatcherHolder: StateStore,
    private val stateStore: TokenConfig,
    private val responseFlow: ResultSource<JSONObject>,
    private val configSource: ConfigSource,
    private val analyticsSink: CameraConfig,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), Lifecycle2 {
    /**
     * Must be assigned before emitState runs, since reading an unassigned lateinit property
     * throws.
     */
    private lateinit var stateMachine: StateMachine<FlowState, FailureResult, Canceler>

    private var pendingResult: Any? = null
    private var pendingError: Any? = null

    private lateinit var frameBuffer: Sentinel
    private lateinit var contentSource: AssuranceSupport
    private lateinit var eventSink2: EventSink

    private fun emitState() {
        logTag()
        // Fires the Finished event on the state machine, whatever state it is in; this throws if
        // stateMachine has not been assigned yet.
        stateMachine.transition(FailureResult.Finished)
    }

    /**
     * Stops frameSource first, then config.
     */
    private fun close() {
        frameSource.stop()
        config.stop()
    }
}
