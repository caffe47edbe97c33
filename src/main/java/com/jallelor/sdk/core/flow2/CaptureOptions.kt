/*
 * Runs one capture session. start() permits a single call, then launches two coroutines under a
 * fresh Job: one watches state for a final state, and one runs sessionRunner, which calls back
 * into launchSession() once it is ready. The public state and uiState flows are built from the raw
 * nullable flows, with nulls skipped, and are shared eagerly from construction with fixed initial
 * values. nativeBridge() converts the public options into NativeBridge types by matching enum
 * names. Identity rests only on the random uuid.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.SessionCannotBeStartedTwiceException
import com.jallelor.sdk.core.cameray.Orientation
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

internal class SessionImpl(
    internal val sessionLauncher: SessionLauncher,
    private val options: JalleLor.Options,
    override val baseUrl: String,
    override val token: String,
    internal val uiConfig: SessionListener = SessionListener(),
    private val rawStates: StateFlow<SessionState?>,
    private val rawUiStates: StateFlow<SessionUIState?>,
    private val sessionRunner: suspend (Context, JalleLor.Session, () -> Unit) -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : JalleLor.Session, BaseCoroutineScope(dispatcher) {

    internal var sessionHost: SessionHost? = null

    /**
     * The UUID is random per instance, so equality and hashing match only this exact session
     * object. It is set before the state flows below, which compare sessions from their start.
     */
    override val uuid: UUID = UUID.randomUUID()

    private var started = false

    @Throws(SessionCannotBeStartedTwiceException::class)
    override fun start() {
        // If started is false, takeIf returns a non-null value, so also sets the flag and run is
        // skipped. On a second call takeIf yields null, and run throws.
        started.takeIf { !it }?.also { started = true } ?: run {
            throw SessionCannotBeStartedTwiceException(sessionLauncher.context)
        }
        // Both coroutines take this Job as their parent in place of the scope's own job, so ending
        // it ends both.
        val job = Job()
        // A final state stops the host and ends the job. Launched first, so it is a child of the
        // job before the runner completes it.
        launch(job) { state.collect(FinalStateCollector(this@SessionImpl, job)) }
        launch(job) {

            sessionRunner(sessionLauncher.context, this@SessionImpl) {
                launchSession()
            }
            // complete() only moves the job to completing. It finishes once its children,
            // including the state collector, have ended.
            job.complete()
        }
    }

    // Starts the capture once the runner signals that it is ready.
    private fun launchSession() {
        SessionStarter(this).execute()
    }

    /** The session's copy of the options, as the host takes them. */
    internal fun nativeBridge(): NativeBridge {
        // valueOf matches by name and throws IllegalArgumentException if the session enum has no
        // constant with that name.
        val orientation = Orientation.valueOf(options.orientation.name)
        // A filter matches at most one of these casts, and both are null when the filter is of
        // neither type.
        val lineDrawing = options.filter as? JalleLor.Options.Filter.LineDrawingFilter
        val natural = options.filter as? JalleLor.Options.Filter.NaturalFilter
        return NativeBridge(
            NativeBridge.FontFile(
                orientation, options.title, options.titleTextColor, options.headerBackgroundColor,
                options.closeButton.colorTint, options.surroundColor, options.promptTextColor,
                options.promptBackgroundColor, options.promptRoundedCorners,
                natural?.let { NativeBridge.Filter.valueOf(it.style.name) },
                lineDrawing?.let { NativeBridge.Theme.valueOf(it.style.name) },
                lineDrawing?.foregroundColor ?: 0, lineDrawing?.backgroundColor ?: 0,
                options.enableScreenshots, options.disableExteriorEffects,
                options.livenessAssurance.ovalStrokeColor, options.livenessAssurance.completedOvalStrokeColor,
                options.genuinePresenceAssurance.readyOvalStrokeColor,
                options.genuinePresenceAssurance.notReadyOvalStrokeColor,
                options.logo, options.font, options.closeButton.icon,
            ),
            NativeBridge.CameraSource.valueOf(options.camera.name),
            orientation,
            NativeBridge.ClientOptions(options.timeoutSecs, options.certificates.map { it.spki }),
        )
    }

    override fun cancel() {
        // Clearing the field makes a repeated cancel a no-op until another host is set.
        sessionHost?.cancel()
        sessionHost = null
    }

    // Built once, so every read shares one eagerly collected flow.
    override val state: StateFlow<JalleLor.State> =
        StateSourceFlow(MappedFlow(rawStates.filterNotNull(), this))
            .stateIn(this, SharingStarted.Eagerly, initialValue = JalleLor.State.Starting)

    /**
     * Reads NotStarted until the first non-null raw UI state arrives.
     */
    override val uiState: StateFlow<JalleLor.UIState> =
        UiStateFlow(SessionFlow(rawUiStates.filterNotNull(), this))
            .stateIn(this, SharingStarted.Eagerly, initialValue = JalleLor.UIState.NotStarted)

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        // Comparing exact classes means a subclass instance never equals a SessionImpl.
        if (javaClass != other?.javaClass) return false

        other as SessionImpl

        return uuid == other.uuid
    }

}
