/*
 * Opens a websocket channel to a local TLS server and checks the pin list given in the client
 * options. Setup writes the server's certificate into a temporary PKCS12 trust store and points
 * the JVM's default trust-store properties at it. That way the handshake itself succeeds and only
 * the pin decides the outcome. Teardown clears those properties and deletes the file.
 */
package com.jallelor.sdk.core.channel

import com.jallelor.sdk.core.flow2.NativeBridge
import java.io.File
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Options.certificates pins the TLS server's public key (wss:// on loopback, with a port). */
@RunWith(RobolectricTestRunner::class)
class CertificatePinningTest {
    private val held = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    private val server = MockWebServer()
    private val trustStore = File.createTempFile("trust", ".p12")

    @Before
    fun setUp() {
        // The client trusts the server's certificate through the default trust store.
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("server", held.certificate)
            trustStore.outputStream().use { store(it, "secret".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false)
        // A single upgrade response is queued, which is enough for the one connection each test
        // makes.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {}))
        server.start()
    }

    @After
    fun tearDown() {
        listOf("trustStore", "trustStorePassword", "trustStoreType").forEach { System.clearProperty("javax.net.ssl.$it") }
        server.shutdown()
        trustStore.delete()
    }

    /**
     * Returns the first event, either "opened" or "error: ...", waiting up to 10 seconds. The !!
     * fails the test if neither arrives.
     */
    private fun connect(pin: String): String {
        val events = LinkedBlockingQueue<String>()
        val url = "wss://localhost:${server.port}/session"
        PathProvider().createChannel(url, NativeBridge.ClientOptions(5, listOf(pin))).setListener(object : MessageChannel.ChannelListener {
            override fun onOpened() { events.add("opened") }
            override fun onClosed() {}
            override fun onError(description: String) { events.add("error: $description") }
            override fun onTextReceived(text: String) {}
            override fun onBytesReceived(bytes: ByteArray) {}
        })
        return events.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun matchingPinConnects() {
        // The channel takes the bare base64 hash, so OkHttp's sha256/ prefix is stripped.
        assertEquals("opened", connect(CertificatePinner.pin(held.certificate).removePrefix("sha256/")))
        assertEquals("/session", server.takeRequest().path)
    }

    @Test
    fun otherPinFails() {
        val other = HeldCertificate.Builder().build()
        // A pin for an unrelated key lets the TLS handshake succeed but still reports an error
        // that begins with OkHttp's pinning failure text.
        assertTrue(connect(CertificatePinner.pin(other.certificate).removePrefix("sha256/")).startsWith("error: Certificate pinning failure"))
    }
}
