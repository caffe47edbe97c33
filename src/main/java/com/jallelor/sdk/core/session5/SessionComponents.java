/*
 * Groups the seven parts of one session, so a caller can reach each of them from a single object.
 */
package com.jallelor.sdk.core.session5;

public interface SessionComponents {
    Startable getStartable();

    LifecycleHandler getLifecycleHandler();

    FrameAnalyzer getFrameAnalyzer();

    CameraCallbacks getCameraCallbacks();

    ProgressListener getProgressListener();

    ResultHandler getResultHandler();

    FrameSourceBinder getFrameSourceBinder();
}
