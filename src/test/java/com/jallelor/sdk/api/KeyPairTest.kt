/*
 * Checks the device key pair from JalleLor.getKeyPair. With the AndroidKeyStore provider
 * registered, the pair signs with ECDSA over SHA-256, is reused across calls and gives its public
 * key as DER and PEM. Without the provider, getKeyPair still returns a pair, but its key and
 * signatures are empty. The provider is removed after each test, so one case never sees the
 * other's key store.
 */
package com.jallelor.sdk.api

import android.content.Context
import android.util.Base64
import com.jallelor.stubs.AndroidKeyStoreProvider
import java.security.KeyFactory
import java.security.Security
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyPairTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun removeKeyStore() {
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun deviceKeySignsAndIsReused() {
        Security.addProvider(AndroidKeyStoreProvider())
        val keyPair = JalleLor.getKeyPair(context)!!
        val der = keyPair.publicKey!!.der
        // A second call gives the same public key, so the key is kept in the store and read back
        // rather than made again.
        assertArrayEquals(der, JalleLor.getKeyPair(context)!!.publicKey!!.der)

        val data = "token".toByteArray()
        val verifier = Signature.getInstance("SHA256withECDSA")
        // The DER bytes are an X.509 public key encoding, which KeyFactory turns back into a
        // verifying key.
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(der)))
        verifier.update(data)
        assertTrue(verifier.verify(keyPair.sign(data)))

        // PEM is the DER in unwrapped Base64, set between the header and footer lines.
        assertEquals("-----BEGIN PUBLIC KEY-----\n" + Base64.encodeToString(der, Base64.NO_WRAP) + "\n-----END PUBLIC KEY-----",
            keyPair.publicKey!!.pem)
    }

    @Test
    fun withoutAKeyStoreTheKeyPairIsEmpty() {
        // No provider is added here, yet the call still returns a non-null pair.
        val keyPair = JalleLor.getKeyPair(context)!!
        assertEquals(0, keyPair.publicKey!!.der.size)
        assertEquals("", keyPair.publicKey!!.pem)
        assertEquals(0, keyPair.sign(byteArrayOf(1))!!.size)
    }
}
