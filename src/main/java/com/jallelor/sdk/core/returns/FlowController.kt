/*
 * Runs one capture session: begin builds a listener from the factory, publishes the timeout and
 * starts two coroutines, one feeding each shared-flow sample to the listener and one calling stop
 * when the timeout elapses. State updates from onUpdate also reach the listener. All listener
 * calls are serialized by one mutex. Stop pauses the engine and jobs, then hands the listener's
 * snapshot to the caller's callback under that same mutex.
 */
package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.events.Clock
import com.jallelor.sdk.core.events.SensorSource
import com.jallelor.sdk.core.factories.ListenerFactory
import com.jallelor.sdk.core.factories.ProcessorFactory
import com.jallelor.sdk.core.flow2.SensorSample
import com.jallelor.sdk.core.returns.EventListener.Event
import com.jallelor.sdk.core.returns.EventListener.SensorState
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FlowController(
    private var engine: SensorSource,
    private val eventFlow: SharedFlow<SensorSample>,
    private val timeoutFlow: MutableStateFlow<Long>,
    private val factory: ProcessorFactory = ListenerFactory(),
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), Clock {

    /**
     * Both jobs are created in begin and cancelled by pause; they stay null until begin runs.
     */
    private var collectJob: Job? = null
    private var timerJob: Job? = null
    private var session: EventListener? = null
    private var onStateChanged: ((Event) -> Unit)? = null
    private var sessionParams: ReferenceCounter? = null
    private val mutex = Mutex()

    override fun begin(
        settings: CaptureSettings,
        onStateChanged: (Event) -> Unit
    ) {
        val tag = logTag()
        val message = "startParams: $settings"

        // Counter built from settings.referenceCount; onSessionEvent consults and increments it to
        // decide whether the callback still fires.
        sessionParams = ReferenceCounter(settings.referenceCount)
        this.onStateChanged = onStateChanged

        session = factory.create(settings)

        // Publish the timeout in milliseconds
        timeoutFlow.tryEmit(settings.timeoutSeconds * 1000L)

        collectJob = launch {
            // Collection runs until pause cancels collectJob; each sample waits for the mutex, so
            // it never overlaps onUpdate or the snapshot.
            eventFlow.collect { sample ->
                mutex.withLock {
                    session?.onEvent(sample)
                }
            }
        }

        timerJob = launch {
            // With timeoutSeconds = 30 this waits 30000 ms before stopping.
            delay(settings.timeoutSeconds * 1000L)
            stop()
        }
    }

    override fun onUpdate(state: SensorState) {
        launch {
            mutex.withLock {
                session?.onStateChanged(state)
            }
        }
    }

    override fun stop() {
        // Cancelling collection and the timer first means no new sample is queued once the
        // snapshot is requested.
        pause()
        launch {
            runLocked()
        }
    }

    override fun pause() {
        collectJob?.cancel()
        timerJob?.cancel()
        engine.stop()
    }

    private fun onSessionEvent(event: Event) {
        val params = sessionParams
        // Nothing is delivered before begin sets the counter or once it reports ready; otherwise
        // the callback runs and the counter is incremented afterwards.
        if (params == null || params.isReady())
            return

        onStateChanged?.invoke(event)

        params.increment()
    }

    // Hands the session's final event to the listener while holding the lock
    private suspend fun runLocked(): Unit? =
        mutex.withLock {
            session?.let {
                onSessionEvent(it.buildSnapshot())
            }
        }
}
