/*
 * Encodes or decodes byte payloads for a given MIME type, and keeps a running long total.
 */
package com.jallelor.sdk.core.dispatch;

import com.jallelor.sdk.core.nativebridge.CaptureException;

public interface PayloadCodec {
    byte[] process(byte[] data, boolean isEncode, String mimeType) throws CaptureException;

    void addToTotal(long amount);

    long total();
}
