package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.SessionCannotBeStartedTwiceException
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionState
import com.jallelor.sdk.core.crypto.SessionUIState
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CaptureOptions(
    private val sessionLauncher: SessionLauncher,
    private val options: JalleLor.Options,
    override val baseUrl: String,
    override val token: String,
    private val uiConfig: SessionListener = SessionListener(),
    private val rawStates: StateFlow<SessionState?>,
    private val rawUiStates: StateFlow<SessionUIState?>,
    private val sessionRunner: suspend (Context, JalleLor.Session, () -> Unit) -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : JalleLor.Session, BaseCoroutineScope(dispatcher) {

    private var sessionHost: SessionHost? = null

    private var started = false

    @Throws(SessionCannotBeStartedTwiceException::class)
    override fun start() {
        // The flag is set on the first call, so any later call throws instead of running the
        // session again.
        started.takeIf { !it }?.also { started = true } ?: run {
            throw SessionCannotBeStartedTwiceException(sessionLauncher.context)
        }
        val job = Job()
        launch(job) {

            // The runner gets a callback rather than starting the capture itself, so the session
            // is launched only when the runner invokes it.
            sessionRunner(sessionLauncher.context, this@CaptureOptions) {
                launchSession()
            }
            job.complete()
        }
    }

    // Starts the capture once the runner signals that it is ready.
    private fun launchSession() {
        launch {
            sessionHost = sessionLauncher.launch(options, uiConfig)
        }
    }

    override fun cancel() {
        sessionHost?.resumeSession()
        // Clearing the host makes a repeated cancel() do nothing.
        sessionHost = null
    }

    // A new eagerly shared flow is built on every access.
    override val state: StateFlow<JalleLor.State>
        get() = StateSourceFlow(SessionStateFlow(rawStates.filterNotNull(), this))
            .stateIn(this, SharingStarted.Eagerly, initialValue = JalleLor.State.Starting)

    /**
     * Null raw states are filtered out, so collectors see NotStarted until the first real UI state
     * arrives.
     */
    override val uiState: StateFlow<JalleLor.UIState>
        get() = UiStateSourceFlow(SessionUiFlow(rawUiStates.filterNotNull(), this))
            .stateIn(this, SharingStarted.Eagerly, initialValue = JalleLor.UIState.NotStarted)

    /**
     * The UUID is random per instance, so equality and hashing match only this exact session
     * object.
     */
    override val uuid: UUID = UUID.randomUUID()

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        // Exact class comparison keeps subclasses from ever being equal to this class.
        if (javaClass != other?.javaClass) return false

        other as CaptureOptions

        return uuid == other.uuid
    }

}
