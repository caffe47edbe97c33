/*
 * Exposes a stored public key and a signing function as a JalleLor.KeyPair, with both members
 * routed through one dispatch method. sign passes 269491495 + -269491495 = 0, so it calls
 * signFunction. publicKey passes -1542503365 + 1542503366 = 1, so it returns storedPublicKey.
 */
package com.jallelor.sdk.core.crypto

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.PublicKey

internal class SigningKeyPair(
    private val storedPublicKey: PublicKey, private val signFunction: (ByteArray) -> ByteArray
) : JalleLor.KeyPair {
    override fun sign(message: ByteArray?): ByteArray {
        // A null message reaches the ByteArray cast in dispatch and throws there, so signFunction
        // is never called with null.
        return dispatch(arrayOf<Any?>(this, message), 269491495, -269491495, System.identityHashCode(this)) as ByteArray
    }

    override val publicKey: PublicKey
        get() = dispatch(arrayOf<Any?>(this), -1542503365, 1542503366, System.identityHashCode(this)) as PublicKey

    companion object {
        // Selectors adding up to 1 return the public key, anything else signs; noise plays no part.
        @JvmStatic
        fun dispatch(objectArray: Array<Any?>, first: Int, second: Int, noise: Int): Any? {
            return if (first + second != 1) {
                (objectArray[0] as SigningKeyPair).signFunction((objectArray[1] as ByteArray))
            } else {
                extractPublicKey(objectArray)
            }
        }

        private fun extractPublicKey(objectArray: Array<Any?>): Any? {
            return (objectArray[0] as SigningKeyPair).storedPublicKey
        }
    }
}
