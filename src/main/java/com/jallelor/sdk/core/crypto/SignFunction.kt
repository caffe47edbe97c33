package com.jallelor.sdk.core.crypto

import com.jallelor.sdk.core.events.EventBus

/** Sign function that hands every message to the given signer. */
internal class SignFunction(private val signer: EventBus) : (ByteArray) -> ByteArray {

  /**
   * Selectors sum to 0, so every call reaches performSign.
   */
  override fun invoke(message: ByteArray) = dispatch(arrayOf<Any?>(this, message), -1121305172, 1121305172, System.identityHashCode(this)) as ByteArray

  companion object {
    // Selectors adding up to 1 take the untyped path, anything else signs; noise plays no part.
    @JvmStatic
    fun dispatch(objectArray: Array<Any?>, first: Int, second: Int, noise: Int): Any? {
        return if (first + second != 1) {
            performSign(objectArray)
        } else {
            signBytes(objectArray)
        }
    }

    /** Casts an untyped message to bytes and passes it on to the signing path. */
    private fun signBytes(objectArray: Array<Any?>): Any? {
        val function = objectArray[0] as SignFunction
        // These selectors sum to 0, so the call lands in performSign and never re-enters
        // signBytes.
        return dispatch(arrayOf<Any?>(function, objectArray[1] as ByteArray), -1121305172, 1121305172, System.identityHashCode(function)) as ByteArray
    }

    /** Signs the message with the signer. */
    private fun performSign(objectArray: Array<Any?>): Any? {
        // Throws ClassCastException if slot 0 is not a SignFunction or slot 1 not a ByteArray.
        return (objectArray[0] as SignFunction).signer.sign((objectArray[1] as ByteArray))
    }
  }
}
