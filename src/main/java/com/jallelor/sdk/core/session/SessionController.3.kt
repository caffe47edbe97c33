/*
 * Builds a capture session controller whose constructor does all set-up work. It first resolves a
 * helper object through ClassTable and calls its n() method reflectively. It then launches
 * coroutines that create two context-based components on the main thread, run AssuranceSupport,
 * and feed each EventBus flow to its own collector. Finally, it builds a Tinder StateMachine over
 * the session states, with a TransitionHandler that runs on a dedicated single-thread dispatcher.
 * Collectors and the transition handler receive the controller itself, so they share its state.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import android.media.AudioTrack
import android.os.Process
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.jallelor.sdk.core.capture.CaptureSession
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.CaptureContract
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.encoding.EventSink
import com.jallelor.sdk.core.events.FrameEventSource
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.events.StateStore
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.support.ClassTable
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import com.tinder.StateMachine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.concurrent.Executors
import org.json.JSONObject

// Session controller: on start-up it loads its platform components, launches the
// collectors for the event bus flows and builds the session state machine.
internal class SessionController private constructor(

    private val context: Context,
    private val eventBus: EventBus,
    private val frameSource: FrameEventSource,
    private val eventSink: EventSink,
    private val apiClient: CaptureContract,
    private val config: CameraConfig,
    private val stateStore: StateStore,
    private val configSource: ConfigSource,
    private val responseFlow: ResultSource<JSONObject>,
    private val analyticsSink: Lifecycle2,
    private val dispatcherHolder: TokenConfig,
    dispatcher: CoroutineDispatcher,

) : BaseCoroutineScope(dispatcher), Outcome {

    /**
     * Obtained once, at construction, from the injected CaptureContract.
     */
    private val captureSession: CaptureSession = apiClient.session()
    private val frameBuffer: FrameBuffer = FrameBuffer()
    private val assuranceSupport: AssuranceSupport = AssuranceSupport(context)
    /**
     * A val with no initializer, so it is assigned exactly once, at the end of init, after every
     * collector coroutine has already been launched.
     */
    private val stateMachine: StateMachine<State, Event, SideEffect>

    init {
        logTag()

        // The helper object is resolved through the class table and its n() is called reflectively.
        val helper = (ClassTable.classAt(
            (ViewConfiguration.getEdgeSlop() shr 16) + 34,
            Process.getGidForName("") + 367,
            ExpandableListView.getPackedPositionGroup(0L).toChar()
        ) as Class<*>).getField("INSTANCE").get(null)
        // Reflection wraps exceptions thrown by n() in InvocationTargetException. Rethrowing the
        // cause surfaces the original exception, and construction of the controller fails.
        try {
            // The Method is cached under a fixed integer key, so the class lookup and getMethod
            // run only on a cache miss. Later constructions reuse the stored Method.
            var method = ClassTable.cache.get(-924934058)
            if (method == null) {
                method = (ClassTable.classAt(
                    (Process.myTid() shr 22) + 34,
                    KeyEvent.normalizeMetaState(0) + 366,
                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar()
                ) as Class<*>).getMethod("n")
                ClassTable.cache.put(-924934058, method)
            }
            (method as Method).invoke(helper)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // The components are created inside a coroutine on the main dispatcher. Their fields are
        // set only when this coroutine runs, not before the constructor returns.
        launch(Dispatchers.Main) {
            // Both components are built reflectively from the context.
            val primary = try {
                // Same cache-then-resolve pattern as above, but for a constructor taking a single
                // Context.
                var constructor = ClassTable.cache.get(1989585001)
                if (constructor == null) {
                    constructor = (ClassTable.classAt(
                        (KeyEvent.getMaxKeyCode() shr 16) + 34,
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 32,
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                    ) as Class<*>).getDeclaredConstructor(Context::class.java)
                    ClassTable.cache.put(1989585001, constructor)
                }
                (constructor as Constructor<*>).newInstance(context)
            } catch (e: Throwable) {
                // Unwraps InvocationTargetException from newInstance, so the component's own
                // exception fails this coroutine.
                throw e.cause ?: e
            }
            // Assigned only after the primary constructor succeeds; if the primary constructor
            // throws, neither this nor the secondary component is set.
            primaryComponent = primary

            val secondary = try {
                // Uses a separate cache key, so the second constructor is resolved and cached
                // independently of the first.
                var constructor = ClassTable.cache.get(-989386902)
                if (constructor == null) {
                    constructor = (ClassTable.classAt(
                        33 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        146 - AudioTrack.getMaxVolume().compareTo(0.0f),
                        (6163 - KeyEvent.getDeadChar(0, 0)).toChar()
                    ) as Class<*>).getDeclaredConstructor(Context::class.java)
                    ClassTable.cache.put(-989386902, constructor)
                }
                (constructor as Constructor<*>).newInstance(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Set only after the primary component has been assigned, because both steps run in
            // order in one coroutine.
            secondaryComponent = secondary
        }

        // start() and observe() run in separate coroutines, so observe() is not ordered after
        // start() completes.
        launch { assuranceSupport.start() }

        launch { assuranceSupport.observe() }

        // Each collector gets the launching coroutine's scope plus the controller, so it can start
        // further work and reach the controller's state.
        launch { eventBus.valueEvents.collect(StateEventCollector(this, this@SessionController)) }

        launch { eventBus.results.collect(ResultEventCollector(this, this@SessionController)) }

        // Null sizes are dropped before the collector, so FrameSizeCollector only ever receives
        // non-null values.
        launch { eventBus.currentSize.filterNotNull().collect(FrameSizeCollector(this@SessionController)) }

        launch { eventBus.captureResults.collect(CaptureEventCollector(this, this@SessionController)) }

        launch { eventBus.secondaryOutcomes.collect(UiEventCollector(this, this@SessionController)) }

        // Unlike most collectors, this one receives only the controller and no scope.
        launch { eventBus.encodedFrames.collect(ErrorEventCollector(this@SessionController)) }

        launch { eventBus.outcomes.collect(StatusEventCollector(this, this@SessionController)) }

        stateMachine = StateMachine.create<State, Event, SideEffect> {
            // Transitions are handled on their own single-thread dispatcher.
            val transitionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            // Every session begins in Idle, whatever events arrive during set-up.
            initialState(State.Idle)
            // Matcher.any on a class matches every instance of that state type, so states carrying
            // different data share one definition.
            state(StateMachine.Matcher.any(State.Idle::class.java), IdleStateDefinition)
            state(StateMachine.Matcher.any(State.Starting::class.java), StartingStateDefinition)
            state(StateMachine.Matcher.any(State.Capturing::class.java), CapturingStateDefinition)
            state(StateMachine.Matcher.any(State.Processing::class.java), ProcessingStateDefinition)
            state(StateMachine.Matcher.any(State.Completed::class.java), CompletedStateDefinition)
            state(StateMachine.Matcher.any(State.Failed::class.java), FailedStateDefinition)
            state(StateMachine.Matcher.any(State.Cancelled::class.java), CancelledStateDefinition)
            // The handler is called by the state machine for each transition attempt and gets the
            // transition dispatcher, the builder scope and the controller.
            onTransition(TransitionHandler(this, this@SessionController, transitionDispatcher))
        }
    }

}
