/*
 * Runs sessions made by JalleLor.createSession against a LivenessServer the test starts, on a
 * device that the Before step gives a key store, an encoder, camera entries and an accelerometer.
 * Each test connects a session and then checks either the Envelope messages the server receives or
 * the session's final state. connected records every state published for one session, because the
 * session's own flow keeps only the latest one. The After step ends the capture and waits until
 * every session's host is gone. Only then does it shut down the servers and remove the key store.
 */
package com.jallelor.sdk.api

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaCodecInfo
import android.util.Base64
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.network.model.proto.EnvelopeOuterClass.Envelope
import com.jallelor.stubs.AndroidKeyStoreProvider
import com.jallelor.stubs.LivenessServer
import java.security.KeyFactory
import java.security.Security
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** A session created through JalleLor and started against the stand-in server, up to its connection and its end. */
@RunWith(RobolectricTestRunner::class)
class StartedSessionTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every server and session a test makes, so endCapture can wait for each host to stop and then
     * shut down each server.
     */
    private val servers = mutableListOf<LivenessServer>()
    private val sessions = mutableListOf<JalleLor.Session>()
    /**
     * One sensor object: the Before step registers it, and the sample test sends events from it.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    /** The device: its key store, a front camera that Camera1 opens, an accelerometer and an H.264 encoder. */
    @Before
    fun device() {
        Security.addProvider(AndroidKeyStoreProvider())
        CameraDevice.addEncoder("OMX.google.h264.encoder", 480, 640, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        CameraDevice.addCamera2("1", 0, 2)
        CameraDevice.addCamera1(0, 1, 270)
        shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(accelerometer)
    }

    @After
    fun endCapture() {
        // A user cancel is final in any state, so it ends whatever capture the test left running.
        SessionManager.publishState(JalleLor.State.Canceled(JalleLor.Canceler.USER))
        // The final state stops the session's host; once it has, nothing of this session publishes into the next test's.
        runBlocking { withTimeout(20000) { while (sessions.any { (it as SessionImpl).sessionHost != null }) delay(10) } }
        // Servers go down only after the hosts have stopped, so no host of this test is still
        // connected to them.
        servers.forEach { it.shutdown() }
        Security.removeProvider("AndroidKeyStore")
    }

    /**
     * The abort test passes abort:session_expired as the verdict and expects session_expired as
     * the error message.
     */
    private fun server(verdict: String = "passed") = LivenessServer(AssuranceType.LIVENESS, verdict) {}.also { servers += it }

    private fun JalleLor.Session.await(match: (JalleLor.State) -> Boolean) =
        runBlocking { withTimeout(20000) { state.first(match) } }

    /**
     * Skips messages of other cases and returns the first one of the asked case within 20 s, or
     * null; skipped messages are consumed and lost to later calls.
     */
    private fun LivenessServer.next(case: Envelope.MessageCase): Envelope? {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) received.poll(1, TimeUnit.SECONDS)?.let { if (it.messageCase == case) return it }
        return null
    }

    /**
     * Reaches into SessionImpl for its host's flows; the !! fails once the host is gone, so this
     * only works while the session runs.
     */
    private val JalleLor.Session.flows: AppSettings get() = (this as SessionImpl).sessionHost!!.flows

    /**
     * Started: the states until Connected, in order. The session's state flow keeps only the latest state, so the
     * published ones are recorded as they are published (an unconfined collector runs in the publisher's thread).
     */
    private fun connected(server: LivenessServer): JalleLor.Session {
        // server.start() gives the URL the session connects to.
        val session = JalleLor.createSession(context, server.start(), "token")
        sessions += session
        val published = java.util.concurrent.LinkedBlockingQueue<JalleLor.State>()
        // The shared flow carries entries from any session, and the identity check keeps only this
        // one's; it is launched before start so that Starting is not missed.
        val recorder = GlobalScope.launch(Dispatchers.Unconfined) {
            SessionManager.getSessionStateFlow().collect { if (it?.session === session) published += it.state }
        }
        session.start()
        val states = mutableListOf<JalleLor.State>()
        // Takes states until Connected or a final state; a poll that times out after 20 s returns
        // null and fails at !!, while an early final state ends the loop and fails the assert
        // below with the whole list.
        while (states.lastOrNull().let { it != JalleLor.State.Connected && it?.isFinal != true }) states += published.poll(20, TimeUnit.SECONDS)!!
        // Cancelled so that the GlobalScope collector does not outlive this session.
        recorder.cancel()
        assertEquals(listOf(JalleLor.State.Starting, JalleLor.State.Connecting, JalleLor.State.Connected), states)
        return session
    }

    @Test
    fun aStartedSessionConnectsAndSendsClientStartWithTheSignedTokenAndSensorFlags() {
        val server = server()
        val session = connected(server)
        // The CLIENT_START payload holds the token, the public key as Base64 DER, the token's
        // signature and the sensor flags.
        val start = server.next(Envelope.MessageCase.CLIENT_START)!!.clientStart.payload.fieldsMap
        assertEquals("token", start["token"]!!.stringValue)
        val verifier = Signature.getInstance("SHA256withECDSA")
        // The signature is checked over the token's bytes with the public key sent beside it.
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(
            X509EncodedKeySpec(Base64.decode(start["public_key"]!!.stringValue, Base64.DEFAULT))))
        verifier.update("token".toByteArray())
        assertTrue(verifier.verify(Base64.decode(start["signature"]!!.stringValue, Base64.DEFAULT)))
        // With only the accelerometer added, the first of the five flags is 1.0 and the rest are
        // 0.0.
        assertEquals(listOf(1.0, 0.0, 0.0, 0.0, 0.0), start["sensors"]!!.listValue.valuesList.map { it.numberValue })
        // The server's session config reaches the session's flows as its SessionRequest.
        val request = runBlocking { withTimeout(20000) { session.flows.sessionRequest.filterNotNull().first() } }
        // The server was built with AssuranceType.LIVENESS, and the request carries that type.
        assertEquals(AssuranceType.LIVENESS, request.assuranceType)
    }

    @Test
    fun onceTheSessionConfigIsInTheMotionSensorsFeedTheSessionsSamples() {
        val flows = connected(server()).flows
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        runBlocking {
            // The sample is awaited on Default, so it is already being waited for while the test
            // drives the sensor.
            val sample = async(Dispatchers.Default) { flows.sensorSamples.first() }
            // Listeners are registered only once the session config is in, so the test waits for
            // one before sending.
            withTimeout(20000) { while (sensors.listeners.isEmpty()) delay(10) }
            // Also waits until the sample flow has a collector, so the emitted sample has
            // somewhere to go.
            flows.sensorSamples.subscriptionCount.first { it > 0 }
            // One accelerometer event with 9.8 on the y axis.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 9.8f, 0f)).build())
            val reading = withTimeout(20000) { sample.await() }
            // code carries the type of the sensor the sample came from.
            assertEquals(Sensor.TYPE_ACCELEROMETER, reading.code)
            assertEquals(9.8f, reading.values[1], 0f)
            // Stamped with the SDK's clock (wall-clock ms), not the event's own time.
            assertTrue(Math.abs(System.currentTimeMillis() - reading.timestamp) < 60000)
        }
    }

    @Test
    fun cancelSendsTheReasonAndEndsCanceledByTheIntegration() {
        val server = server()
        val session = connected(server)
        // Once the session config is in, the capture runs and a cancel tells the server why.
        runBlocking { withTimeout(20000) { session.flows.sessionRequest.filterNotNull().first() } }
        // The cancel comes after the config is in, while the capture is running.
        session.cancel()
        assertEquals(JalleLor.State.Canceled(JalleLor.Canceler.INTEGRATION), session.await { it.isFinal })
        // If no NOTE arrives within 20 s, next returns null, whose text "null" fails the contains
        // check.
        assertTrue(server.next(Envelope.MessageCase.NOTE).toString().contains("canceled_integration"))
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // Starts a server only for its URL, then shuts it down and drops it from servers, so
        // nothing listens there and endCapture does not shut it down again.
        val url = server().start().also { servers.removeLast().shutdown() }
        val session = JalleLor.createSession(context, url, "token")
        session.start()
        // The failed connection ends in an Error with a NetworkException instead of reaching
        // Connected.
        assertTrue((session.await { it.isFinal } as JalleLor.State.Error).exception is NetworkException)
    }

    @Test
    fun theServersAbortIsTheErrorItsCodeNames() {
        // This verdict makes the server abort the session with session_expired.
        val server = server("abort:session_expired")
        val session = connected(server)
        val flows = session.flows
        runBlocking { withTimeout(20000) { flows.sessionRequest.filterNotNull().first() } }
        // The engine's camera settings and the uploader's last frame; after it the server aborts.
        runBlocking { flows.messages.emit(Message.CameraSettings(CameraConfig.FRONT, 270)) }
        flows.encodedFrames.tryEmit(EncodedFrame(byteArrayOf(1), true, 1L, true, null))
        // The server's abort code becomes the message of a ServerException; if the type is wrong,
        // the assert message shows the actual exception.
        val error = session.await { it.isFinal } as JalleLor.State.Error
        assertTrue(error.exception.toString(), error.exception is ServerException)
        assertEquals("session_expired", error.exception.message)
    }
}
