/*
 * Builds an EventListener from the given CaptureSettings, and implementers choose the listener
 * type.
 */
package com.jallelor.sdk.core.factories;

import com.jallelor.sdk.core.returns.CaptureSettings;
import com.jallelor.sdk.core.returns.EventListener;

public interface ProcessorFactory {
    EventListener create(CaptureSettings captureSettings);
}
