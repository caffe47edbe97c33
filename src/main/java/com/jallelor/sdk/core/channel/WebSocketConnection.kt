package com.jallelor.sdk.core.channel

import com.jallelor.sdk.core.flow2.NativeBridge.ClientOptions
import com.jallelor.sdk.core.nativebridge.OkHttpClientFactory
import com.jallelor.sdk.core.websocket.WebSocketClient

internal class WebSocketConnection(
    url: String,
    options: ClientOptions,
    private val client: WebSocketClient = OkHttpClientFactory.newCall(url, options),
) : MessageChannel {
    /**
     * Kept for reference; events are delivered through the handler created in setListener.
     */
    private var listener: MessageChannel.ChannelListener? = null
    @Volatile
    private var ready: Boolean = false

    override fun sendBytes(bytes: ByteArray) {
        client.send(bytes)
    }

    override fun sendText(text: String?) {
        ready = false
        client.close(text)
    }

    /**
     * Each call connects the client again with a new handler bound to the given listener.
     */
    override fun setListener(listener: MessageChannel.ChannelListener) {
        this.listener = listener
        this.client.connect(SocketEventHandler(this, listener))
    }

    /**
     * True from the socket's onOpen until it fails or closes.
     */
    override fun isOpen(): Boolean {
        return ready
    }

    internal companion object {
        /** Marks the connection as open once the socket has opened. */
        internal fun start(connection: WebSocketConnection) {
            connection.ready = true
        }

        /** Marks the connection as closed once the socket has failed or closed. */
        internal fun stop(connection: WebSocketConnection) {
            connection.ready = false
        }
    }
}
