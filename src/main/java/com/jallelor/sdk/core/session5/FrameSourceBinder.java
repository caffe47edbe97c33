/*
 * Binds HoldCheckpointData through a single call with no result.
 */
package com.jallelor.sdk.core.session5;

import com.jallelor.sdk.core.timing.HoldCheckpointData;

public interface FrameSourceBinder {
    void bind(HoldCheckpointData holdCheckpointData);
}
