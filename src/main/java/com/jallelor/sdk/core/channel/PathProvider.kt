/*
 * Builds a WebSocketConnection for a URL and client options through the ChannelFactory interface.
 * createChannel packs itself, the URL and the options into an array and passes them through
 * dispatch to createConnection. createConnection casts them back by position and also updates the
 * shared counterState.
 */
package com.jallelor.sdk.core.channel

import com.jallelor.sdk.core.flow2.NativeBridge

class PathProvider : ChannelFactory {
    companion object {
        private var counterBase: Int = 1
        private var counterState: Int = 0

        @JvmStatic
        fun dispatch(args: Array<Any>, x: Int, y: Int, z: Int): Any {
            // x, y and z are ignored; only args reaches createConnection.
            return createConnection(args)
        }

        private fun createConnection(args: Array<Any>): Any {
            // args must hold the provider, the URL and the options in that order, or a cast throws
            // ClassCastException.
            val provider = args[0] as PathProvider
            val url = args[1] as String
            val clientOptions = args[2] as NativeBridge.ClientOptions
            val channel: MessageChannel = WebSocketConnection(url, clientOptions)
            // Counter update; with the base left at 1 the result is even and nothing is thrown
            val base = counterBase
            // The xor-plus-shifted-and sum equals base + 0x23, so a base of 1 gives 36, and
            // counterState becomes 36 % 128 = 36.
            val next = (base xor 0x23) + ((base and 0x23) shl 1)
            counterState = next % 128
            if ((if (next % 2 != 0) 44 else 9) != 9) {
                throw NullPointerException()
            }
            return channel
        }
    }

    override fun createChannel(url: String, clientOptions: NativeBridge.ClientOptions): MessageChannel {
        return dispatch(arrayOf(this, url, clientOptions), -1380769619, 1380769619, System.identityHashCode(this)) as MessageChannel
    }
}
