package com.jallelor.sdk.core.codec2;

import com.jallelor.sdk.core.model.Holder;
import com.jallelor.sdk.core.capture.CaptureSession;

/**
 * Converts between raw bytes and the Holder and CaptureSession model types.
 */
public interface Codec {
   Holder decode(byte[] data);

   byte[] encode(CaptureSession message, int sn);
}
