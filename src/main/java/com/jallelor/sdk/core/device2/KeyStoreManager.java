/*
 * Creates or reopens a signing key pair in the Android keystore and signs byte arrays with it.
 * create() generates the pair only when the alias is missing, then reads both halves back, so
 * repeated calls give the same key. The static accessors expose the PEM public key and the storage
 * kind, and every keystore or crypto failure comes out as WrappedException.
 */
package com.jallelor.sdk.core.device2;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

/**
 * The device key: an EC P-256 key pair in the Android keystore, made on first use under one alias
 * and reused after that. It signs with SHA256withECDSA.
 */
public final class KeyStoreManager {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "jallelor_device_key";

    private final PrivateKey privateKey;
    private final PublicKey publicKey;

    private KeyStoreManager(PrivateKey privateKey, PublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public static KeyStoreManager create(Context context) throws WrappedException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // The Android keystore must be loaded, with a null parameter, before any alias can be
            // queried.
            keyStore.load(null);
            if (!keyStore.containsAlias(ALIAS)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
                // The key may only sign, and only with the SHA-256 digest declared here, which is
                // the digest sign() uses.
                generator.initialize(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_SIGN)
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .build());
                generator.generateKeyPair();
            }
            // The key is read back rather than taken from generateKeyPair, so a new key and an
            // existing key follow one path; the public half comes from the certificate the
            // keystore stores with the key.
            return new KeyStoreManager((PrivateKey) keyStore.getKey(ALIAS, null), keyStore.getCertificate(ALIAS).getPublicKey());
        } catch (GeneralSecurityException | IOException e) {
            throw new WrappedException(e);
        }
    }

    public static AssuranceSupport keyStoreTypeOf(KeyStoreManager manager) {
        // The argument is not read: every instance reports ANDROID_KEYSTORE.
        return AssuranceSupport.ANDROID_KEYSTORE;
    }

    public static com.jallelor.sdk.api.PublicKey publicKeyOf(KeyStoreManager manager) {
        return new PemEncoder(manager.publicKey);
    }

    public byte[] sign(byte[] data) throws WrappedException {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new WrappedException(e);
        }
    }
}
