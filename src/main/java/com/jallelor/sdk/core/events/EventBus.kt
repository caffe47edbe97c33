package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.device2.AssuranceSupport

/**
 * The device-key signer: its public key, signing, and the kind of key store that holds the key.
 */
interface EventBus {
    val publicKey: PublicKey

    fun sign(data: ByteArray): ByteArray

    val assuranceSupport: AssuranceSupport
}
