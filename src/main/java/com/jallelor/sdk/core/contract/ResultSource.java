/*
 * Generic contract that pairs session components and screen state with a transform from
 * SessionEvent to T.
 */
package com.jallelor.sdk.core.contract;

import com.jallelor.sdk.core.binding2.ScreenState;
import com.jallelor.sdk.core.session5.SessionComponents;

public interface ResultSource<T> {
    SessionComponents getConfig();

    T transform(SessionEvent sessionEvent);

    ScreenState getState();
}
