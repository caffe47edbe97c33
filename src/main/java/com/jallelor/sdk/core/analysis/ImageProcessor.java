/*
 * Contract for a labelled image stage that turns a bitmap and a face feature into a SessionState,
 * or throws ImageProcessingException. It also exposes a bitmap and a threshold, and takes EXIF
 * config, a scale and an enabled flag through setters.
 */
package com.jallelor.sdk.core.analysis;

import android.graphics.Bitmap;

import com.jallelor.sdk.core.cameray.CaptureExifData;
import com.jallelor.sdk.core.face.model.FaceFeature;
import com.jallelor.sdk.core.state.SessionState;

public interface ImageProcessor {

    interface ImageProcessorListener {
        void onStart();

        void onStop();
    }

    String getLabel();

    SessionState extractFeatures(Bitmap bitmap, FaceFeature faceFeature) throws ImageProcessingException;

    Bitmap getBitmap();

    void setConfig(CaptureExifData exifData);

    void setScale(float scale);

    double getThreshold();

    void setEnabled(boolean enabled);
}
