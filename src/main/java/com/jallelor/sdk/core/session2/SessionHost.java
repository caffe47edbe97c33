/*
 * Declares what a host supplies: an Android Context, configuration and collaborator objects
 * through getters, a factory for a CameraHost, and the start, shutDown and cancel lifecycle calls.
 */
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
 * Gives a session its context, options and collaborators, and lets it start,
 * shut down or cancel.
 */
public interface SessionHost {
    /**
     * Builds a CameraHost from a session request and camera info. The host to use is passed in
     * explicitly, not taken from the receiver.
     */
    CameraHost createHost(SessionHost sessionHost, SessionRequest sessionRequest, CameraInfoProvider cameraInfoProvider);

    Context getContext();

    NativeBridge getOptions();

    AppSettings getFlows();

    CameraConfig getStatePublisher();

    SessionComponents getTelemetry();

    SamplingControl getSensorSampling();

    ScanRecord getCameraOverrides();

    Clock getMotionCapture();

    void start();

    void shutDown();

    void cancel();
}
