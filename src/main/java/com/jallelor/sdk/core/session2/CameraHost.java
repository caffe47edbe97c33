/*
 * Gives a session's camera side its camera view and its event sink.
 */
package com.jallelor.sdk.core.session2;

import com.jallelor.sdk.core.events.CameraView;
import com.jallelor.sdk.core.events.EventSink;

public interface CameraHost {
    CameraView getCameraView();

    EventSink getEventSink();
}
