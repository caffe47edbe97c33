package com.jallelor.sdk.core.nativebridge;

import android.content.Context;

import com.jallelor.sdk.core.flow2.NativeBridge;
import com.jallelor.sdk.core.session5.ProgressListener;

public interface CaptureControllerFactory {
    /**
     * Builds a controller from the server URL, token, client options and both listeners.
     */
    CaptureController createController(Context context, String url, String token, NativeBridge.ClientOptions clientOptions, ProgressListener progressListener, CaptureController.ControllerListener listener);
}
