/*
 * Turns a URL and client options into a WebSocketClient by pairing an OkHttpClient with a request
 * to that URL. The client is pinned only when options list certificates, and it gets a connect
 * timeout in seconds. The host argument is a full URL throughout, and only the pinner receives the
 * bare host name.
 */
package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.pinning.PinnerFactory
import com.jallelor.sdk.core.websocket.WebSocketClient
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

internal object OkHttpClientFactory {
    fun newCall(host: String, options: NativeBridge.ClientOptions): WebSocketClient {
        return buildCall(host, options)
    }

    private fun buildCall(host: String, options: NativeBridge.ClientOptions): WebSocketClient {
        // options.timeout is read as seconds, so a value of 10 gives a 10-second connect timeout.
        val client = this.builderWithConfig(host, options)
            .connectTimeout(options.timeout.toLong(), TimeUnit.SECONDS)
            .build()
        return WebSocketClient(client, this.buildRequest(host))
    }

    private fun buildRequest(host: String): Request {
        // Request.Builder throws IllegalArgumentException when the string is not an http, https,
        // ws or wss URL.
        return Request.Builder().url(host).build()
    }

    private fun builderWithConfig(host: String, options: NativeBridge.ClientOptions): OkHttpClient.Builder {
        return this.createPinnedBuilder(host, options)
    }

    // Without any certificate pins a plain builder is returned.
    private fun createPinnedBuilder(host: String, options: NativeBridge.ClientOptions): OkHttpClient.Builder {
        // toSet drops duplicate pins, so a pin listed twice is added to the pinner only once.
        val hosts = options.certificates.toSet()
        return if (hosts.isEmpty()) OkHttpClient.Builder() else this.builderForHosts(host, hosts)
    }

    private fun builderForHosts(host: String, hosts: Set<String>): OkHttpClient.Builder {
        return this.createCertPinnedBuilder(host, hosts)
    }

    private fun createCertPinnedBuilder(host: String, hosts: Set<String>): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .certificatePinner(
                PinnerFactory.createPinner(PinnerFactory.CertificatePin(
                    HostExtractor.extractHost(host),
                    hosts
                ))
            )
    }
}
