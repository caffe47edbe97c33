package com.jallelor.sdk.core.session2;

import android.content.Context;

import com.jallelor.sdk.core.cameray.CameraInfoProvider;
import com.jallelor.sdk.core.capture.ScanRecord;
import com.jallelor.sdk.core.events.AppSettings;
import com.jallelor.sdk.core.events.CameraConfig;
import com.jallelor.sdk.core.events.SamplingControl;
import com.jallelor.sdk.core.events.Clock;
import com.jallelor.sdk.core.flow2.NativeBridge;
import com.jallelor.sdk.core.gate.SessionRequest;
import com.jallelor.sdk.core.session5.SessionComponents;

/**
 * Gives a session its context, native handle and collaborators, and lets it start,
 * shut down or cancel.
 */
public interface SessionHost {
    CameraHost createHost(SessionHost sessionHost, SessionRequest sessionRequest, CameraInfoProvider cameraInfoProvider);

    Context getContext();

    NativeBridge getNativeHandle();

    AppSettings getTaskRunner();

    CameraConfig getEventBus();

    SessionComponents getResourceLoader();

    SamplingControl getVideoConfig();

    ScanRecord getErrorReporter();

    Clock getClock();

    void start();

    void shutDown();

    void cancel();
}
