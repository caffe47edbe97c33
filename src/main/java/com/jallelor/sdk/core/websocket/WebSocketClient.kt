/*
 * Wraps an OkHttp WebSocket: connect opens it with the given listener, then send writes binary
 * frames and close ends it.
 */
package com.jallelor.sdk.core.websocket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

internal class WebSocketClient(
    private val client: OkHttpClient,
    private val request: Request,
) {
    /**
     * Assigned only by connect; calling send or close first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webSocket: WebSocket

    fun connect(listener: WebSocketListener) {
        webSocket = client.newWebSocket(request, listener)
    }

    fun send(bytes: ByteArray) {
        sendBinary(bytes)
    }

    fun close(reason: String?) {
        closeSocket(reason)
    }

    private fun sendBinary(bytes: ByteArray) {
        webSocket.send(bytes.toByteString())
    }

    private fun closeSocket(reason: String?) {
        // 1000 is the WebSocket normal-closure status code.
        val closed = webSocket.close(1000, reason)

        // Shuts down the executor of the client passed in, so any other code using that client can
        // no longer dispatch calls.
        client.dispatcher.executorService.shutdown()
        "Stopped websocket client gracefull: $closed"
    }

    companion object
}
