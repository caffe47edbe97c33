/*
 * Keeps one capture session at a time and publishes its state and UI state to collectors through
 * two StateFlows. startCapture takes a mutex, rejects a new session while the active flag is set,
 * and otherwise installs the session, publishes Starting and NotStarted, then runs the session
 * block. publishState sets the active flag from each state and updates the flow only while a
 * session exists. currentSession is only assigned and never cleared here, so getSession keeps
 * returning the last session after it ends.
 */
package com.jallelor.sdk.core.crypto

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.CaptureAlreadyActiveException
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.session4.SessionFactory
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SessionManager : CameraConfig {
    private val lock = Mutex()

    private val mutableSessionState = MutableStateFlow<SessionState?>(null)
    private val mutableUiState = MutableStateFlow<SessionUIState?>(null)
    private val active = AtomicBoolean(false)
    /**
     * Null until the first accepted startCapture; until then publishState and publishUiState do
     * nothing.
     */
    private var currentSession: JalleLor.Session? = null

    private val sessionState: StateFlow<SessionState?> = mutableSessionState.asStateFlow()
    private val uiState: StateFlow<SessionUIState?> = mutableUiState.asStateFlow()

    @JvmStatic
    internal fun getSessionStateFlow(): StateFlow<SessionState?> = sessionState

    @JvmStatic
    fun getUiStateFlow(): StateFlow<SessionUIState?> = uiState

    @JvmStatic
    fun getSession(): JalleLor.Session? {
        return currentSession
    }

    @JvmStatic
    internal fun createSessionFactory(applicationContext: Context): SessionFactory {
        // Passes the application-wide context, so an Activity context given here is not held by
        // the factory.
        return SessionFactory(applicationContext.applicationContext)
    }

    override fun publishState(state: JalleLor.State) {
        getSession()?.apply {
            // A capture counts as active until a final state is published, and only this call
            // clears the flag; cleared first, so a session started on seeing the final state may start.
            active.set(!state.isFinal)
            setState(state)
        }
    }

    @JvmStatic
    fun publishUiState(state: JalleLor.UIState) {
        getSession()?.apply {
            setUiState(state)
        }
    }

    @JvmStatic
    private fun JalleLor.Session.setState(state: JalleLor.State) {
        // Pairs the state with its session, so collectors can tell which session a value belongs
        // to.
        mutableSessionState.value = SessionState(this, state)
    }

    @JvmStatic
    private fun JalleLor.Session.setUiState(state: JalleLor.UIState) {
        mutableUiState.value = SessionUIState(this, state)
    }

    suspend fun startCapture(
        applicationContext: Context,
        session: JalleLor.Session,
        runSession: () -> Unit
    ) {
        try {
            lock.withLock {
                if (active.get()) {
                    // Calls setState rather than publishState, so the running capture keeps its
                    // active flag and stays current; the rejection still replaces the shared state
                    // value.
                    session.setState(JalleLor.State.Error(CaptureAlreadyActiveException(applicationContext)))
                } else {
                    currentSession = session
                    // Runs after currentSession is set, or publishState would do nothing; Starting
                    // is not final, so this marks the capture active.
                    publishState(JalleLor.State.Starting)
                    publishUiState(JalleLor.UIState.NotStarted)

                    // Runs with the lock held, so a concurrent startCapture waits until it returns
                    // and then sees the active flag.
                    runSession()
                }
            }
        } catch (e: JalleLorException) {
            // Report JalleLorExceptions as the final error state of the session instead of letting
            // them propagate; publishing it ends the active capture.
            e.printStackTrace()
            publishState(JalleLor.State.Error(e))
        }
    }
}
