/*
 * Tests the start rules of JalleLor.Session against SessionManager, whose shared state and UI
 * state flows feed every session. Sessions are built straight as SessionImpl, with reflective
 * proxies for SessionLauncher and SessionHost, so no capture runs. The host only records the names
 * of the methods called on it, and when asked to cancel it publishes a Canceled state. Each test
 * has to leave no capture active, which is why the After step publishes a final state.
 */
package com.jallelor.sdk.api

import android.content.Context
import com.jallelor.sdk.api.exception.CaptureAlreadyActiveException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.SessionCannotBeStartedTwiceException
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val hostCalls = mutableListOf<String>()

    /** A session whose host records its calls and, asked to cancel, publishes what a host publishes. */
    private fun sessionWithHost(): JalleLor.Session {
        // Every host method records its name and returns null; the list is locked on each access
        // because host calls can come from threads other than the test's.
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionHost::class.java)) { _, method, _ ->
            synchronized(hostCalls) { hostCalls += method.name }
            // Publishing here gives capturing.cancel() a final state the test can await.
            if (method.name == "cancel") SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.INTEGRATION))
            null
        } as SessionHost
        // The launcher answers getContext with the app context and every other method,
        // createSessionHost included, with the recording host.
        val launcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionLauncher::class.java)) { _, method, _ ->
            if (method.name == "getContext") context else host
        } as SessionLauncher
        // The session shares SessionManager's global flows and is handed
        // SessionManager::startCapture to begin its capture.
        return SessionImpl(launcher, JalleLor.Options(), "https://server", "token", SessionListener(),
            SessionManager.getSessionStateFlow(), SessionManager.getUiStateFlow(), SessionManager::startCapture)
    }

    /**
     * first returns at once if the flow already holds a matching state; the 20 s timeout turns a
     * missing state into a failure instead of a hang.
     */
    private fun JalleLor.Session.awaitState(match: (JalleLor.State) -> Boolean) =
        runBlocking { withTimeout(20000) { state.first(match) } }

    /**
     * Polls every 10 ms, because the host is called after start has returned, not within it.
     */
    private fun awaitHostCall(name: String) =
        runBlocking { withTimeout(20000) { while (synchronized(hostCalls) { name !in hostCalls }) delay(10) } }

    @After
    fun endCapture() {
        // A user cancel is a final state, so it ends any capture a test left running and the next
        // test can start one.
        SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.USER))
    }

    @Test
    fun createSessionGivesItsFieldsAndFirstStates() {
        val session = JalleLor.createSession(context, "https://server", "token")
        assertEquals("https://server", session.baseUrl)
        assertEquals("token", session.token)
        // Each createSession gets a fresh uuid, even with the same URL and token.
        assertNotEquals(session.uuid, JalleLor.createSession(context, "https://server", "token").uuid)
        // Before start, a session reports Starting and NotStarted.
        assertEquals(JalleLor.State.Starting, session.state.value)
        assertEquals(JalleLor.UIState.NotStarted, session.uiState.value)
    }

    @Test
    fun startTwiceThrows() {
        val session = sessionWithHost()
        session.start()
        // The second start throws at once, while the first start's host call may still be on its
        // way, hence the wait after.
        assertThrows(SessionCannotBeStartedTwiceException::class.java) { session.start() }
        awaitHostCall("start")
    }

    @Test
    fun oneCaptureAtATimeAndItsStatesReachOnlyItsSession() {
        val capturing = sessionWithHost()
        val other = sessionWithHost()
        capturing.start()
        awaitHostCall("start")

        // Published states reach only the session whose capture is active; the other one stays at
        // Starting and NotStarted.
        SessionManager.publishState(JalleLor.State.Processing(0.5, "Hold still"))
        capturing.awaitState { it is JalleLor.State.Processing }
        assertEquals(JalleLor.State.Starting, other.state.value)
        SessionManager.publishUiState(JalleLor.UIState.Started)
        runBlocking { withTimeout(20000) { capturing.uiState.first { it == JalleLor.UIState.Started } } }
        assertEquals(JalleLor.UIState.NotStarted, other.uiState.value)

        // This start does not throw: it ends in an Error carrying CaptureAlreadyActiveException,
        // and the running capture keeps its Processing state.
        other.start()
        val error = other.awaitState { it.isFinal } as JalleLor.State.Error
        assertTrue(error.exception is CaptureAlreadyActiveException)
        assertTrue(capturing.state.value is JalleLor.State.Processing)

        // cancel goes through the host, whose proxy publishes the INTEGRATION cancel seen next.
        capturing.cancel()
        assertEquals(JalleLor.State.Canceled(JalleLor.Canceler.INTEGRATION), capturing.awaitState { it.isFinal })
        assertTrue("cancel" in hostCalls)
    }

    @Test
    fun anErrorWhileStartingEndsTheCapture() {
        // A launcher whose createSessionHost throws NetworkException, so start fails before any
        // host exists.
        val launcher = object : SessionLauncher {
            override fun getContext(): Context = this@SessionTest.context
            override fun getDeviceSigner(): EventBus = throw UnsupportedOperationException()
            override fun createSession(o: JalleLor.Options, b: String, t: String, l: SessionListener): JalleLor.Session = throw UnsupportedOperationException()
            override fun createSessionHost(b: String, t: String, n: NativeBridge, l: SessionListener): SessionHost = throw NetworkException(getContext(), "down")
        }
        val failing = SessionImpl(launcher, JalleLor.Options(), "https://server", "token", SessionListener(),
            SessionManager.getSessionStateFlow(), SessionManager.getUiStateFlow(), SessionManager::startCapture)
        // The failure comes back as the session's final Error state, not as an exception from
        // start.
        failing.start()
        assertTrue((failing.awaitState { it.isFinal } as JalleLor.State.Error).exception is NetworkException)
        // A new session can still start, so the failed start left no capture marked active.
        sessionWithHost().start()
        awaitHostCall("start")
    }

    @Test
    fun aFinalStateStopsTheHost() {
        val session = sessionWithHost()
        session.start()
        awaitHostCall("start")
        // Success with no payload is final, and the session then shuts down its host, which shows
        // up as a shutDown call.
        SessionManager.publishState(JalleLor.State.Success(JalleLor.SuccessResult(null)))
        session.awaitState { it.isFinal }
        awaitHostCall("shutDown")
    }
}
