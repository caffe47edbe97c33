package com.jallelor.sdk.core.channel

/** A bidirectional channel for sending and receiving messages. */
internal interface MessageChannel {

    fun sendBytes(bytes: ByteArray)

    fun sendText(text: String)

    /**
     * In WebSocketConnection this call also starts the connection, so no events arrive before a
     * listener is set.
     */
    fun setListener(listener: ChannelListener)

    fun isOpen(): Boolean

    /** Receives the events of a [MessageChannel]. */
    interface ChannelListener {

        fun onBytesReceived(bytes: ByteArray)

        fun onTextReceived(text: String)

        fun onOpened()

        fun onClosed()

        fun onError(message: String)
    }
}
