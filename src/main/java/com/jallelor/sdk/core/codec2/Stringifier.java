package com.jallelor.sdk.core.codec2;

import com.jallelor.sdk.core.capture.CaptureSession;

/**
 * Produces a readable string describing a CaptureSession.
 */
public interface Stringifier {
   String describe(CaptureSession result);
}
