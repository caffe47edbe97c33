/*
 * Exposes one ValueHolder that carries a Counter as the frame flow.
 */
package com.jallelor.sdk.core.binding2;

import com.jallelor.sdk.core.timing.Counter;
import com.jallelor.sdk.core.timing.ValueHolder;

public interface FrameFlowHolder {
    ValueHolder<Counter> getFrameFlow();
}
