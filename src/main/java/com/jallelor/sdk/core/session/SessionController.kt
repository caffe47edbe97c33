/*
 * Runs one capture session as a Tinder StateMachine whose states are FlowState objects, whose
 * events are ErrorState values and whose side effects are Task values. Each transition goes to a
 * TransitionHandler that runs on its own single-thread dispatcher. At construction, coroutines
 * collect each AppSettings flow into a collector bound to this controller. Encoded frames may be
 * signed, are paired with sensor samples and capture info, and go out as VideoFrame messages.
 * Outcomes reach the app as JalleLor.State values through CameraConfig, and telemetry goes out as
 * messages. start and cancel only fire events, and doStop tears down screen, camera, sensors,
 * uploader, flows, fold monitor and dispatcher in that order.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.crypto.FeatureChecker
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.device2.WrappedException
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.FrameEventSource
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.events.LoopState
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.StateStore
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.events.VideoData
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import com.jallelor.sdk.core.utils.stringify
import com.tinder.StateMachine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

/**
 * Owns the session's coroutine scope, built on the given dispatcher, which defaults to
 * Dispatchers.Default, and implements the Lifecycle2 calls start, cancel and doStop. Collectors,
 * the transition handler and the side-effect runners all get this instance back and reach the
 * session through its internal members.
 */
internal class SessionController(
    internal val context: Context,
    internal val flows: AppSettings,
    private val camera: FrameEventSource,
    private val signer: EventBus,
    private val sensorSampling: LoopState,
    private val uploader: StateStore,
    internal val clientStartInfo: TokenConfig,
    private val telemetry: ResultSource<JSONObject>,
    private val foldMonitor: ConfigSource,
    private val statePublisher: CameraConfig,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), Lifecycle2 {

    // Transitions are handled on their own single-thread dispatcher.
    private val transitionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Starts in Idle and registers one definition object for each FlowState class, matching by
     * class with Matcher.any. Every accepted transition is passed to TransitionHandler together
     * with this controller and transitionDispatcher, so handling is serialized on that one thread.
     */
    internal val stateMachine: StateMachine<FlowState, ErrorState, Task> = StateMachine.create {
        initialState(FlowState.Idle)
        state(StateMachine.Matcher.any(FlowState.Idle::class.java), StateHandlerRegistrar)
        state(StateMachine.Matcher.any(FlowState.Starting::class.java), StateGraphSetup2)
        state(StateMachine.Matcher.any(FlowState.Stopped::class.java), StateGraphSetup)
        state(StateMachine.Matcher.any(FlowState.Running::class.java), StateGraphLambda)
        state(StateMachine.Matcher.any(FlowState.Failed::class.java), StateGraphConfigurer)
        state(StateMachine.Matcher.any(FlowState.Paused::class.java), GraphConfigurer)
        state(StateMachine.Matcher.any(FlowState.Completed::class.java), StateConfigurator)
        onTransition(TransitionHandler(this, this@SessionController, transitionDispatcher))
    }

    /**
     * Each launch starts a separate collector in this scope that runs until the scope is
     * cancelled. Their relative start order is not guaranteed by the order of these lines.
     */
    init {
        launch { flows.valueEvents.collect(StreamerCollector(this, this@SessionController)) }

        launch { flows.results.collect(ScannerCollector(this, this@SessionController)) }

        // Null sizes are filtered out, so StateCollector only ever receives real values.
        launch { flows.currentSize.filterNotNull().collect(StateCollector(this@SessionController)) }

        launch { flows.captureResults.collect(CameraCollector(this, this@SessionController)) }

        launch { flows.secondaryOutcomes.collect(ViewCollector(this, this@SessionController)) }

        launch { flows.encodedFrames.collect(ResultCollector(this@SessionController)) }

        launch { flows.outcomes.collect(EncoderCollector(this, this@SessionController)) }
    }

    private fun emitState() {
        // Fires the Start event on the state machine, whatever state it is in.
        stateMachine.transition(ErrorState.Start)
    }

    /**
     * Fires the Start event through emitState and adds no checks of its own, so whether Start is
     * accepted is left entirely to the state definitions.
     */
    override fun start() = emitState()

    /**
     * Fires a Canceled event tagged INTEGRATION and returns at once. The suspend cancel(canceler)
     * overload further down is a separate method that reports a cancellation instead of firing an
     * event.
     */
    override fun cancel() {
        stateMachine.transition(ErrorState.Canceled(Canceler.INTEGRATION))
    }

    /**
     * Closes the capture screen, stops the session source, then clears the uploader, resets the flows
     * and stops the fold monitor.
     */
    override fun doStop() {
        // Uses tryEmit because doStop does not suspend. The returned Boolean is ignored, so an
        // update that cannot be delivered is simply lost.
        flows.uiUpdates.tryEmit(UiUpdate.Hidden)
        close()
        uploader.clear()
        flows.reset()
        foldMonitor.stop()
        // Closes the transition executor after the session parts are stopped. Any transition
        // dispatched to it after this point can no longer run there.
        transitionDispatcher.close()
        // The base scope teardown comes last, after every session resource has been released.
        super.doStop()
    }

    /**
     * Stops camera first, then sensorSampling.
     */
    private fun close() {
        camera.stop()
        sensorSampling.stop()
    }

    /**
     * Hides the screen and stops camera and sensors before the base handling, then publishes an
     * Error state. this.context is the Android Context field, because the CoroutineContext
     * parameter shadows the plain name context.
     */
    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        flows.uiUpdates.tryEmit(UiUpdate.Hidden)
        close()
        super.handleCoroutineException(context, exception)
        statePublisher.publishState(JalleLor.State.Error(UnexpectedErrorException(this.context, exception)))
    }

    /**
     * The side effect may be null. SideEffectRunner receives it together with this controller and
     * the transition, and is invoked as a function.
     */
    internal suspend fun handleSideEffect(sideEffect: Task?, transition: StateMachine.Transition<FlowState, ErrorState, Task>) {
        SideEffectRunner(sideEffect, this, transition)()
    }

    /**
     * Builds one VideoFrame message from an encoded frame. Signing is skipped when assurance is
     * UNSUPPORTED, and a WrappedException from sign is logged and leaves the signature null, so
     * the frame is still sent unsigned. Any other exception from sign propagates to the caller.
     */
    internal suspend fun onFrameEncoded(frame: EncodedFrame) {
        val signature: ByteArray? =
            if (signer.assuranceSupport == AssuranceSupport.UNSUPPORTED) null else try {
                signer.sign(frame.data)
            } catch (e: WrappedException) {
                e.printStackTrace()
                IPLog.logError(logTag(), e.localizedMessage)
                null
            }

        // A frame arriving before the session request is available is dropped without being sent.
        val sessionRequest = flows.sessionRequest.value ?: return
        // Signing has already run at this point, so a frame dropped for lack of a session request
        // may still have been signed.
        val captureConfig = sessionRequest.captureConfig
        val captureInfo = captureConfig.captureInfo

        try {
            // Samples are taken for the frame's timestamp, and isFinal is passed on so the sampler
            // knows whether this is the last frame.
            val samples = sensorSampling.getSensorSamples(frame.timestamp, frame.isFinal)

            // A supplementary frame is typed SUPPLEMENTARY, and any other frame is typed
            // AUTHENTICATION. The raw flag is passed as well. The crop rect is null whenever
            // qualityState holds no value.
            val videoData = VideoData(
                frame.data,
                frame.timestamp,
                samples,
                flows.qualityState.value?.cropRectFNormalised,
                frame.bounds,
                signature,
                captureInfo,
                if (frame.isSupplementary) FrameType.SUPPLEMENTARY else FrameType.AUTHENTICATION,
                frame.isSupplementary
            )
            // emit suspends until the messages flow accepts the frame, so a slow consumer slows
            // this caller down.
            flows.messages.emit(Message.VideoFrame(videoData))

        } catch (e: JalleLorException) {
            // Only JalleLorException becomes a failure transition; other exceptions propagate to the
            // caller.
            stateMachine.transition(ErrorState.ExceptionWrapper(e))
        }
    }

    /**
     * Forwards the state to statePublisher unchanged.
     */
    internal fun publish(state: JalleLor.State) = statePublisher.publishState(state)

    /** Sends the telemetry of one session event; a null transform result sends nothing. */
    internal suspend fun updateStatus(event: SessionEvent) {
        val response = telemetry.transform(event)
        if (response != null) {
            flows.messages.emit(Message.SendTelemetry(response))
        }
    }

    /**
     * Returns at once. SessionFlow runs in a new coroutine of this scope and is invoked with that
     * coroutine's scope, so its effects happen asynchronously to the caller.
     */
    internal fun handleEvent(match: ErrorState) {
        launch { SessionFlow(this@SessionController, match)(this) }
    }

    /**
     * Delegates the whole streaming start to EmitLambda bound to this controller.
     */
    internal suspend fun beginStreaming() {
        EmitLambda(this).emitToFlow()
    }

    // Publishes a progress update; the message stays empty when there is no session or no text for it.
    internal fun setProgress(progress: Double) {
        // No file holds a progress text (gate.ColourMapper has no colorOf), so the message stays empty.
        statePublisher.publishState(JalleLor.State.Processing(progress, ""))
    }

    /**
     * The owner is read through getOwner, which goes through CompletedState.dispatch. A failing
     * result publishes Failure with the message looked up from its feedbackCode, and a passing one
     * publishes Success. Both carry the current lastBitmap value.
     */
    internal fun submitCapture(completed: Task.CompletedState) {
        val feedback = completed.getOwner()
        if (!feedback.isPassed) {
            statePublisher.publishState(
                JalleLor.State.Failure(
                    JalleLor.FailureResult(
                        ErrorMessage.Lookup.rawValueOf(feedback.feedbackCode),
                        flows.lastBitmap.value,
                    )
                )
            )
        } else {
            statePublisher.publishState(JalleLor.State.Success(JalleLor.SuccessResult(flows.lastBitmap.value)))
        }
    }

    /**
     * Wraps the event's owner in a CompletedState and submits it, so it publishes exactly what
     * submitCapture would publish for that owner.
     */
    internal fun awaitAndProcess(event: Task.ByteEvent) {
        submitCapture(Task.CompletedState(event.owner))
    }

    // Moves the session to the canceled status, then reports the cancellation.
    internal suspend fun cancel(canceler: Canceler) {
        // The telemetry step runs first, so the Canceled telemetry message is emitted before
        // listeners see the Canceled state.
        updateStatus(SessionEvent.Canceled)
        statePublisher.publishState(JalleLor.State.Canceled(canceler))
    }

    // Moves the session to the error status, then reports the failure.
    internal suspend fun emitError(error: JalleLorException) {
        updateStatus(SessionEvent.Error)
        statePublisher.publishState(JalleLor.State.Error(error))
    }

    // Moves the session to the canceled state, then announces the cancellation on the event bus.
    internal suspend fun emitCanceled(canceler: Canceler) {
        // Differs from cancel only in the second step, which sends a SendClaimCanceled message on
        // the bus instead of publishing a state.
        updateStatus(SessionEvent.Canceled)
        flows.messages.emit(Message.SendClaimCanceled(canceler))
    }

    // Server errors are ignored; any other error moves the session to the error state
    // and is then published as a claim abort message.
    internal suspend fun emitErrorEvent(e: JalleLorException) {
        // A ServerException triggers neither telemetry nor a message.
        if (e !is ServerException) {
            updateStatus(SessionEvent.Error)
            flows.messages.emit(Message.SendClaimAbort(e))
        }
    }

    /**
     * All seven states are singletons. toString prints the simple class name, so Running shows as
     * State [Running].
     */
    sealed class FlowState {
        override fun toString(): String = "State [${javaClass.simpleName}]"

        object Idle : FlowState()
        object Starting : FlowState()
        object Running : FlowState()
        object Failed : FlowState()
        object Stopped : FlowState()
        object Paused : FlowState()
        object Completed : FlowState()
    }

    /**
     * Events for the state machine. The object events print through this toString, so Start shows
     * as Event [Start]. The data class events are equal when their payloads are equal, and
     * generate their own toString because this one is not final.
     */
    sealed class ErrorState {
        override fun toString(): String = "Event [${javaClass.simpleName}]"

        object Start : ErrorState()
        object CharEvent : ErrorState()
        object Idle : ErrorState()
        object Waiting : ErrorState()
        object Empty : ErrorState()
        object ViewReady : ErrorState()
        data class Wrapper(val request: SessionRequest) : ErrorState()
        data class Attempt(val state: FeedbackResult) : ErrorState()
        data class Canceled(val canceler: Canceler) : ErrorState()
        data class ExceptionWrapper(val error: JalleLorException) : ErrorState()

        /**
         * A payload-free singleton event.
         */
        object NullResult: ErrorState() {
            private var lastSeed: Int = 0
            private var counter_1: Int = 1

            init {
                val sum: Int = counter_1 + 5
                lastSeed = sum % 128
                val counter_2: Int = sum % 2
            }
        }

        /**
         * An event that carries a Double. equals, hashCode, toString and value2 each pass this
         * object, two constant keys and its identity hash to dispatch, and cast whatever it
         * returns to the expected type.
         */
        class NumberResult(private val value: Double): ErrorState() {
            companion object {
                private var lastSeed: Int = 0
                private var counter_1: Int = 1

                @JvmStatic
                fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
                    val notI: Int = i.inv()
                    val notI1: Int = i1.inv()
                    // Picks the operation from the caller's key triple
                    val selector: Int = i * -317 + i1 * 319 +
                        ((i1 or (i2.inv() or i)).inv() or (notI or notI1 or i2).inv()) * -318 +
                        ((i or i2).inv() or (notI1 or i).inv()) * -318 +
                        ((notI or i2).inv() or notI1) * 318
                    return when (selector) {
                        1 -> describe(os)
                        2 -> readValue(os)
                        3 -> {
                            // The inline branch hashes the Double through its boxed hashCode.
                            val `case`: NumberResult = os[0] as NumberResult
                            val next: Int = counter_1 + 55
                            lastSeed = next % 128
                            `case`.value.hashCode()
                        }
                        else -> isEqualTo(os)
                    }
                }

                /**
                 * Returns the stored Double, which is the value that value2 reads.
                 */
                private fun readValue(os: Array<Any?>): Any? {
                    val `case`: NumberResult = os[0] as NumberResult
                    val seed: Int = lastSeed
                    val seed_1: Int = seed + 73
                    counter_1 = seed_1 % 128
                    if ((seed_1 % 2) == 0) {
                        throw NullPointerException()
                    }
                    return `case`.value
                }

                private fun describe(os: Array<Any?>): Any? {
                    val `case`: NumberResult = os[0] as NumberResult
                    // The text is the identity form from Any.toString, such as the class name, '@'
                    // and a hex hash, then one space, then FeatureChecker's text for the value.
                    val builder_1: StringBuilder = StringBuilder().append(`case`.superToString()).append(' ')
                    val value_1: String = builder_1.append(FeatureChecker.describe(`case`.value)).toString()
                    val seed: Int = counter_1
                    val seed_1: Int = seed + 29
                    lastSeed = seed_1 % 128
                    if ((seed_1 % 2) != 0) {
                        val quotient: Int = 99 / 0
                    }
                    return value_1
                }

                /**
                 * Handles equals. A non-NumberResult other gives false.
                 */
                private fun isEqualTo(os: Array<Any?>): Any? {
                    val `case`: NumberResult = os[0] as NumberResult
                    val other: Any? = os[1]
                    val seed: Int = lastSeed
                    val minus: Int = seed + 31
                    val seed_2: Int = minus % 128
                    counter_1 = seed_2
                    if ((minus % 2) == 0) {
                        throw NullPointerException()
                    }
                    if (`case` === other) {
                        val inc: Int = seed_2 + 55
                        lastSeed = inc % 128
                        return (inc % 2) == 0
                    }
                    // Another NumberResult is compared by value with boxed equality. Under that
                    // equality two NaN values count as equal, while 0.0 and -0.0 do not.
                    if (other is NumberResult) {
                        // Boxed comparison, as Double.equals does
                        if ((`case`.value as Any) == (other.value as Any)) {
                            val inc_1: Int = counter_1 + 67
                            lastSeed = inc_1 % 128
                            return true
                        }
                        val inc_2: Int = lastSeed + 101
                        val seed_3: Int = inc_2 % 128
                        counter_1 = seed_3
                        lastSeed = (seed_3 + 75) % 128
                        return false
                    }
                    lastSeed = (seed_2 + 71) % 128
                    val minus_2: Int = seed_2 + 17
                    lastSeed = minus_2 % 128
                    if ((minus_2 % 2) != 0) {
                        throw NullPointerException()
                    }
                    return false
                }
            }

            /**
             * Lets the companion reach the superclass toString. Here super is ErrorState, so the
             * result is Event [NumberResult], and describe appends a space and FeatureChecker's
             * text to that.
             */
            private fun superToString(): String {
                return super.toString()
            }

            /**
             * Equality, hashing, text and value2 all route through dispatch, each with its own key
             * pair.
             */
            override operator fun equals(other: Any?): Boolean {
                return dispatch(arrayOf<Any?>(this, other), -61657460, 61657460, System.identityHashCode(this)) as Boolean
            }

            override fun hashCode(): Int {
                return dispatch(arrayOf<Any?>(this), 1768871165, -1768871162, System.identityHashCode(this)) as Int
            }

            override fun toString(): String {
                return dispatch(arrayOf<Any?>(this), -319024305, 319024306, System.identityHashCode(this)) as String
            }

            /**
             * Exposes the private value through dispatch.
             */
            val value2: Double
                get() {
                    return dispatch(arrayOf<Any?>(this), 1512793199, -1512793197, System.identityHashCode(this)) as Double
                }
        }
    }

    /**
     * The private constructor means only the types nested here can extend Task.
     */
    sealed class Task private constructor() {
        /**
         * Shared state touched only by Task.toString.
         */
        private companion object {
            private var lastSeed: Int = 0
            private var counter: Int = 1
        }

        /**
         * Side effect with no payload.
         */
        object Start : Task()

        object VoidAction : Task() {
            init {
                System.currentTimeMillis()
                System.currentTimeMillis()
            }
        }

        object CharAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = counter
                val next: Int = seed + 3
                lastSeed = next % 128
            }
        }

        object ThisAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = counter
                val temp: Int = seed + 53
                lastSeed = temp % 128
                if ((temp % 2) != 0) {
                    throw NullPointerException()
                }
            }
        }

        object DefaultAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = lastSeed
                val temp: Int = seed + 27
                counter = temp % 128
            }
        }

        /**
         * Side effect with no payload.
         */
        object Terminal : Task()

        /**
         * Carries a Double. As a data class its equality and toString come from value.
         */
        data class SuccessOutcome(val value: Double) : Task()

        data class FailureOutcome(val error: JalleLorException) : Task()

        data class AbortClaim(val canceler: Canceler) : Task()

        data class AbortUiAndClaim(val canceler: Canceler) : Task()

        /**
         * Two FailedResults are equal when their errors are equal by equals, and the hash is the
         * error's hash, so equal results hash alike. toString gives Action [FailedResult] followed
         * by a space and FeatureChecker's text for the error.
         */
        class FailedResult(val error: JalleLorException) : Task() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FailedResult) return false
                return error == other.error
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "${super.toString()} ${FeatureChecker.describe(error)}"
            }
        }

        /**
         * Has the same equality and text rules as FailedResult, but a FailedResult and an
         * AbortedResult with the same error are never equal, because each checks its own class.
         */
        class AbortedResult(val error: JalleLorException) : Task() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AbortedResult) return false
                return error == other.error
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "${super.toString()} ${FeatureChecker.describe(error)}"
            }
        }

        /**
         * Equality and hash come from the owner. super.toString is Task's, so the text reads
         * Action [ByteEvent] followed by a space and the owner's stringify text.
         */
        data class ByteEvent(
            val owner: FeedbackResult,
        ): Task() {

            // Default object description followed by the owner's description.
            override fun toString(): String = "${super.toString()} ${stringify(owner)}"

        }

        /**
         * Wraps a Canceler. equals, hashCode, toString and getWrapped each go through dispatch
         * with this object, a key pair and the identity hash.
         */
        class TryTransition(private val wrapped: Canceler) : Task() {

            companion object {
                private var cursor = 1
                private var marker = 0

                // Routes equals, hashCode, toString and the getter by a selector derived from the arguments.
                @JvmStatic
                fun dispatch(args: Array<Any?>, sel: Int, p1: Int, p2: Int): Any? {
                    val t3 = p1.inv()
                    val t4 = p2.inv()
                    val t5 =
                        (sel * 980) + (p1 * -978) +
                            ((t3 or t4).inv() * 979) +
                            ((sel or p2) * -979) +
                            (((sel or t4).inv() or (t3 or p2).inv()) * 979)
                    return when (t5) {
                        1 -> unwrap(args)

                        2 -> hashWrapped(args)

                        3 -> {
                            val self = args[0] as TryTransition
                            val c1 = cursor
                            marker = (((c1 or 0x6f) shl 1) - (c1 xor 0x6f)) % 128
                            // superToString reaches Task.toString, so the text is always Action
                            // [TryTransition] Canceled and never includes the wrapped Canceler.
                            val text = "${self.superToString()} Canceled"
                            val c2 = cursor
                            val a = ((c2 xor 0x67) or (c2 and 0x67)) shl 1
                            val b = -((c2.inv() and 0x67) or (c2 and 0x67.inv()))
                            marker = ((a and b) + (a or b)) % 128
                            text
                        }

                        else -> {
                            val self = args[0] as TryTransition
                            val other = args[1]
                            val m = marker
                            val low = m and 0x6f
                            val mixed = (m xor 0x6f) or low
                            val sum = (low xor mixed) + ((low and mixed) shl 1)
                            var next = sum % 128
                            cursor = next
                            val step: Int
                            // Two TryTransitions are equal only when they wrap the same Canceler
                            // instance (!==), never by Canceler.equals.
                            if (self !== other) {
                                if (other !is TryTransition) {
                                    cursor = ((m xor 0x39) + ((m and 0x39) shl 1)) % 128
                                    val both = m and 0x4f
                                    val diff = both.inv() and (m or 0x4f)
                                    val carry = both shl 1
                                    cursor = (((diff or carry) shl 1) - (carry xor diff)) % 128
                                    return false
                                }
                                // Reaching past this check means both wrap the identical Canceler.
                                // That is why hashWrapped can use wrapped.hashCode() and stay
                                // consistent with equals.
                                if (self.wrapped !== other.wrapped) {
                                    val a = ((m xor 0x69) or (m and 0x69)) shl 1
                                    val b = -((m and 0x69.inv()) or (m.inv() and 0x69))
                                    val c = ((a xor b) + ((a and b) shl 1)) % 128
                                    cursor = c
                                    val d = c and 0x61
                                    val e = (c xor 0x61) or d
                                    marker = ((d xor e) + ((e and d) shl 1)) % 128
                                    return false
                                }
                                step = (next and 0x47) - (next or 0x47).inv() - 1
                            } else {
                                next += 22
                                step = (next and 0.inv()) + (next or -1)
                            }
                            marker = step % 128
                            true
                        }
                    }
                }

                private fun unwrap(
                    args: Array<Any?>
                ): Any? {
                    val self = args[0] as TryTransition
                    // With cursor at its initial 1, next is 46, which is even, so the Canceler is
                    // returned. An even cursor gives an odd next and throws NullPointerException.
                    val next = cursor + 46 - 1
                    marker = next % 128
                    val wrapped = self.wrapped
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    return wrapped
                }

                /**
                 * Returns the wrapped Canceler's hashCode, matching the identity-based equality
                 * above.
                 */
                private fun hashWrapped(
                    args: Array<Any?>
                ): Any? {
                    val self = args[0] as TryTransition
                    val next = cursor + 28 - 1
                    marker = next % 128
                    val wrapped = self.wrapped
                    if (next % 2 != 0) {
                        wrapped.hashCode()
                        throw NullPointerException()
                    }
                    return wrapped.hashCode()
                }
            }

            override fun equals(other: Any?): Boolean =
                dispatch(arrayOf(this, other), 1501447483, -1501447483,
                    System.identityHashCode(this)) as Boolean
            override fun hashCode(): Int =
                dispatch(arrayOf<Any?>(this), -753454062, 753454064,
                    System.identityHashCode(this)) as Int
            override fun toString(): String =
                dispatch(arrayOf<Any?>(this), -1466337929, 1466337932,
                    System.identityHashCode(this)) as String
            /**
             * The only public way to read the wrapped Canceler.
             */
            fun getWrapped(): Canceler =
                dispatch(arrayOf<Any?>(this), -93742457, 93742458,
                    System.identityHashCode(this)) as Canceler

            /**
             * Returns Task's text, Action [TryTransition].
             */
            private fun superToString(): String = super.toString()
        }

        /**
         * Holds the FeedbackResult that submitCapture reads. equals, hashCode, toString and
         * getOwner go through dispatch with a key pair and the identity hash.
         */
        class CompletedState(private val owner: FeedbackResult) : Task() {

            companion object {
                private var cursor = 1
                private var marker = 0

                // Routes equals, hashCode, toString and the getter by a selector derived from the arguments.
                @JvmStatic
                fun dispatch(args: Array<Any?>, sel: Int, p1: Int, p2: Int): Any? {
                    val t3 = p2.inv()
                    val t4 =
                        (sel * 221) + (p1 * -219) +
                            (((sel.inv() or p1.inv()).inv() or (t3 or sel or p1).inv()) * 220) +
                            ((((t3 or p1).inv() or sel) * -440) + ((sel or p1 or p2) * 220))
                    return when (t4) {
                        1 -> compareOwners(args)

                        2 -> unwrapOwner(args)

                        3 -> describe(args)

                        else -> hashOwner(args)
                    }
                }

                private fun unwrapOwner(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val m = marker
                    cursor = ((m and 0x13) + (m or 0x13)) % 128
                    val owner = self.owner
                    val diff = (m and 0x29.inv()) or (m.inv() and 0x29)
                    val carry = (m and 0x29) shl 1
                    val sum = (diff xor carry) + ((carry and diff) shl 1)
                    cursor = sum % 128
                    if (sum % 2 == 0) {
                        throw NullPointerException()
                    }
                    return owner
                }

                /**
                 * Builds the text from Task's Action [CompletedState], a space and the owner's
                 * stringify text.
                 */
                private fun describe(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val builder = StringBuilder().append(self.superToString()).append(' ')
                    val text = builder.append(
                        stringify(self.owner)
                    ).toString()
                    val m = marker
                    val both = m and 0x75
                    val a = ((m xor 0x75) or both) shl 1
                    val b = -((m or 0x75) and both.inv())
                    val sum = (a and b) + (b or a)
                    cursor = sum % 128
                    if (sum % 2 == 0) {
                        throw NullPointerException()
                    }
                    return text
                }

                /**
                 * Handles equals. A non-CompletedState other gives false, and two CompletedStates
                 * are equal when their owners are equal by equals.
                 */
                private fun compareOwners(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val other = args[1]
                    val c = cursor
                    val a = ((c xor 0x6f) or (c and 0x6f)) shl 1
                    val b = -((c and 0x6f.inv()) or (c.inv() and 0x6f))
                    val sum = (a and b) + (a or b)
                    val next = sum % 128
                    marker = next
                    if (sum % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    if (self !== other) {
                        if (other !is CompletedState) {
                            val both = c and 0x4f
                            val m = ((both.inv() and (c or 0x4f)) + (both shl 1)) % 128
                            marker = m
                            cursor = ((m xor 0x13) + ((m and 0x13) shl 1)) % 128
                            return false
                        }
                        if (self.owner != other.owner) {
                            val m = marker
                            val d = ((m xor 0xb) + ((m and 0xb) shl 1)) % 128
                            cursor = d
                            val e = (d xor 0x2f) + ((d and 0x2f) shl 1)
                            marker = e % 128
                            if (e % 2 != 0) {
                                throw NullPointerException()
                            }
                            return false
                        }
                        marker = (cursor + 74 - 1) % 128
                        return true
                    }
                    val f = (next and 0x28) + (next or 0x28) - 1
                    val g = f % 128
                    cursor = g
                    val h = g and 0x7d
                    val k = (g or 0x7d) and h.inv()
                    val l = h shl 1
                    val total = (k and l) + (l or k)
                    marker = total % 128
                    if (total % 2 != 0) {
                        throw NullPointerException()
                    }
                    return true
                }

                /**
                 * Returns the owner's hashCode, which stays consistent with compareOwners because
                 * both use the owner alone.
                 */
                private fun hashOwner(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val m = marker
                    val next = (m xor 0x2f) - ((m and 0x2f) shl 1).inv() - 1
                    cursor = next % 128
                    val owner = self.owner
                    if (next % 2 == 0) {
                        owner.hashCode()
                        throw NullPointerException()
                    }
                    val hashCode = owner.hashCode()
                    val c = cursor
                    val both = c and 0x25
                    marker = (((c or 0x25) and both.inv()) + (both shl 1)) % 128
                    return hashCode
                }
            }

            override fun equals(other: Any?): Boolean =
                dispatch(arrayOf(this, other), -317884019, 317884020,
                    System.identityHashCode(this)) as Boolean
            override fun hashCode(): Int =
                dispatch(arrayOf<Any?>(this), -1967648060, 1967648060,
                    System.identityHashCode(this)) as Int
            override fun toString(): String =
                dispatch(arrayOf<Any?>(this), 1626000278, -1626000275,
                    System.identityHashCode(this)) as String
            fun getOwner(): FeedbackResult =
                dispatch(arrayOf<Any?>(this), -1315705732, 1315705734,
                    System.identityHashCode(this)) as FeedbackResult

            /**
             * Gives describe access to Task.toString, which returns Action [CompletedState].
             */
            private fun superToString(): String = super.toString()
        }

        /**
         * Prints the simple class name, so Terminal shows as Action [Terminal]. Data class
         * subtypes such as SuccessOutcome generate their own toString, since this override is not
         * final, and the classes above reach it through super.
         */
        override fun toString(): String {
            val text: String = "Action [${javaClass.simpleName}]"
            val next: Int = lastSeed + 1
            counter = next % 128
            return text
        }
    }
}
