package com.jallelor.sdk.api;

/**
 * The public half of the device key pair, as DER bytes or as PEM text.
 */
public interface PublicKey {
    byte[] getDer();

    String getPem();
}
