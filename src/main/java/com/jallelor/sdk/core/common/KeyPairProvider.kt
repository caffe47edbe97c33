package com.jallelor.sdk.core.common

import com.jallelor.sdk.core.crypto.SignFunction
import com.jallelor.sdk.core.crypto.SigningKeyPair
import com.jallelor.sdk.core.events.EventBus

/** Router of JalleLor.getKeyPair: route 19 wraps the device-key signer as a JalleLor.KeyPair. */
internal object KeyPairProvider {
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, noise: Int): Any? = when (first + second) {
        19 -> (args[0] as EventBus?)?.let { SigningKeyPair(it.publicKey, SignFunction(it)) }
        else -> null
    }
}
