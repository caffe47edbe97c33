/*
 * Groups two ElapsedTimer accessors and one MarkTimer accessor as controller state.
 */
package com.jallelor.sdk.core.binding2;

import com.jallelor.sdk.core.timing.ElapsedTimer;
import com.jallelor.sdk.core.timing.MarkTimer;

public interface ControllerState {
    ElapsedTimer getConfigFlow();

    MarkTimer getCounter();

    ElapsedTimer getSecondaryFlow();
}
