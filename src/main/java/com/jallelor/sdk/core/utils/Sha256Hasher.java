/*
 * Returns the SHA-256 digest of a byte array, using a fresh MessageDigest per call so calls share
 * no state.
 */
package com.jallelor.sdk.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Hasher {

    public static byte[] hash(byte[] data) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        byte[] finalHash = digest.digest(data);
        return finalHash;
    }
}
