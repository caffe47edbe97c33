package com.jallelor.sdk.core.codec2;

import com.jallelor.sdk.core.model.Holder;
import com.jallelor.sdk.core.model.Result;

/**
 * Converts between raw bytes and the Holder and Result model types.
 */
public interface Codec {
   Holder decode(byte[] data);

   byte[] encode(Result result, int value);
}
