/*
 * Generator and Store share one map across all instances, so a key made under an alias is visible
 * to every store until it is deleted or the process ends.
 */
package com.jallelor.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * STAND-IN for the device's Android keystore, which this machine does not have: a JCA provider
 * named "AndroidKeyStore" with software EC keys held in memory for the life of the process. The
 * host's part (the example app, the tests) registers it with `Security.addProvider`, the way a
 * device provides its keystore; the SDK's code uses it unchanged.
 */
class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Software stand-in for the Android keystore") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.EC", Generator::class.java.name)
    }

    /** A key pair made by [Generator], listed under its alias in [Store]. */
    private class Entry(val keyPair: KeyPair) : Certificate("X.509") {
        override fun getPublicKey(): PublicKey = keyPair.public
        override fun getEncoded(): ByteArray = keyPair.public.encoded
        /**
         * Accepts any key, unlike a real certificate's verify, which throws when the signature
         * does not check.
         */
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        override fun toString() = "stand-in certificate of $publicKey"
    }

    class Generator : KeyPairGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec

        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        override fun generateKeyPair(): KeyPair {
            val keyPair = KeyPairGenerator.getInstance("EC").apply { initialize(spec.algorithmParameterSpec) }.generateKeyPair()
            entries[spec.keystoreAlias] = Entry(keyPair)
            return keyPair
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineContainsAlias(alias: String) = alias in entries
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.keyPair?.private
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it) }
        override fun engineIsKeyEntry(alias: String) = alias in entries
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineSize() = entries.size
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Setting a key entry throws here, while the Android keystore can import a private key
         * with its chain this way.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    private companion object {
        val entries = mutableMapOf<String, Entry>()
    }
}
