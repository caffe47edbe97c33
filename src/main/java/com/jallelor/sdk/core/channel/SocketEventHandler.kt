/*
 * Relays OkHttp WebSocket events to a ChannelListener while keeping the connection's open flag in
 * step. Opening sets the flag before the listener is told; failure and close clear it first, so
 * isOpen already matches each event when the listener runs. Binary messages are passed on as byte
 * arrays.
 */
package com.jallelor.sdk.core.channel

import com.jallelor.sdk.core.channel.MessageChannel.ChannelListener
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.utils.logTag
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class SocketEventHandler(
    private val connection: WebSocketConnection,
    private val listener: ChannelListener
) : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            WebSocketConnection.start(connection)
            listener.onOpened()
        }

        override fun onMessage(webSocket: WebSocket, message: ByteString) {
            super.onMessage(webSocket, message)
            listener.onBytesReceived(message.toByteArray())
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            // A throwable with no message yields an empty string, so onError never receives null.
            val message = t.message ?: ""
            IPLog.logWarning(logTag(), "Error: $message")
            WebSocketConnection.stop(connection)
            listener.onError(message)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            // The close reason is passed on as text, and the open flag stays set until onClosed
            // runs.
            listener.onTextReceived(reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            WebSocketConnection.stop(connection)
            listener.onClosed()
        }
}
