/*
 * Signs byte arrays with a key held by a KeyStoreManager built when the signer is constructed, and
 * exposes that manager's public key and assurance level through its EventBus overrides. A
 * WrappedException from building the manager is logged and rethrown, so construction does not
 * complete.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.device2.KeyStoreManager
import com.jallelor.sdk.core.device2.WrappedException
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class KeySigner(
    private val context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): BaseCoroutineScope(dispatcher), EventBus {
    /**
     * Must stay above assuranceSupport and publicKey, which read it, because Kotlin runs property
     * initialisers in declaration order.
     */
    private val keyStoreManager: KeyStoreManager = try { KeyStoreManager.create(context) } catch(e: WrappedException) {
        e.printStackTrace()
        IPLog.logError(logTag(), "Key Store Manager unavailable: ${e.localizedMessage}")
        throw e
    }

    // Resolved once when the signer is created
    override val assuranceSupport: AssuranceSupport =
        KeyStoreManager.keyStoreTypeOf(keyStoreManager) ?: AssuranceSupport.UNSUPPORTED

    /**
     * Fetched once at construction and then returned unchanged.
     */
    override val publicKey: PublicKey = KeyStoreManager.publicKeyOf(keyStoreManager)

    fun getKeyStoreType(): AssuranceSupport = assuranceSupport

    /**
     * Input goes to keyStoreManager.sign unchecked, so empty arrays are handled there.
     */
    override fun sign(byteArray: ByteArray): ByteArray = signData(byteArray)

    private fun signData(data: ByteArray): ByteArray = keyStoreManager.sign(data)
}
