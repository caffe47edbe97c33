/*
 * Exposes one ValueHolder that carries HoldCheckpointData as the result flow.
 */
package com.jallelor.sdk.core.binding2;

import com.jallelor.sdk.core.timing.HoldCheckpointData;
import com.jallelor.sdk.core.timing.ValueHolder;

public interface ResultState {
    ValueHolder<HoldCheckpointData> getResultFlow();
}
