package com.jallelor.sdk.core.cameray;

import android.graphics.SurfaceTexture;
import android.util.Size;

import java.util.List;

/**
 * One opened camera, as the session drives it: start previews into a texture, stop, take a picture
 * for its EXIF data, and lock exposure.
 */
public interface CameraSession {
    List<Size> getSupportedPreviewSizes();

    CameraInfoProvider getInfoProvider();

    CameraApi getCameraApi();

    void takePicture();

    void cancelPicture();

    void setExposureLock(boolean locked);

    void stop(Runnable runnable);

    void start(SurfaceTexture surfaceTexture);

    /**
     * The non-fatal camera failures reported through {@link CameraListener#reportError}.
     */
    enum EventSink {
        FAILED_TO_TAKE_PICTURE,
        FAILED_TO_READ_EXIF_DATA,
        FAILED_TO_LOCK_EXPOSURE,
        FAILED_TO_STOP_GRACEFULLY
    }

    /**
     * What a camera tells the session: frames, fatal failures, picture and exposure-lock events,
     * the chosen preview size and EXIF data.
     */
    interface CameraListener {
        void onEvent(FrameSource frame);

        void onFailure(CameraException2 exception);

        void onTakingPicture();

        void onExposureLockChanged(boolean locked);

        void reportError(EventSink event, Exception exception);

        void onPreviewSize(CameraInfoProvider infoProvider, Size size);

        void onExifRead(CaptureExifData exifData);
    }
}
