/*
 * Runs coroutines on the given dispatcher, Default unless one is passed, and answers the EventBus
 * signing members with fixed results: a key whose DER and PEM are empty, empty signatures and
 * unsupported assurance.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class SigningScope(
    var context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), EventBus {
    private class EmptyPublicKey : PublicKey {
        override fun getDer(): ByteArray = ByteArray(0)

        override fun getPem(): String = ""
    }

    override val publicKey: PublicKey = EmptyPublicKey()

    /**
     * Ignores the input; each call returns a new zero-length array.
     */
    override fun sign(data: ByteArray) = ByteArray(0)

    override val assuranceSupport: AssuranceSupport = AssuranceSupport.UNSUPPORTED
}
