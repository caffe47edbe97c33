/*
 * Declares the callbacks a frame or preview consumer implements. They cover ready, complete and
 * error notices, a preview size change carrying a Rect and a Size, a pair of float-array matrices,
 * and a region update with a Viewport. The rest are single-value setters. The interface fixes no
 * call order or value ranges; each implementation decides them.
 */
package com.jallelor.sdk.core.callback;

import android.graphics.Rect;
import android.util.Size;

import com.jallelor.sdk.core.flow2.NativeBridge;
import com.jallelor.sdk.core.viewport.Viewport;

public interface FrameListener {
    void applyMatrix(float[] vertexMatrix, float[] textureMatrix);

    void notifyComplete();

    void notifyError();

    void notifyReady();

    void onPreviewSizeChanged(Rect rect, Size size);

    void setBrightness(int value);

    void setConfig(NativeBridge.Filter config);

    void setContrast(int contrast);

    void setCount(int count);

    void setExposure(float value);

    void setFlashEnabled(boolean enabled);

    void setFocusMode(int mode);

    void setFormat(int format);

    void setInterval(int interval);

    void setLevel(int level);

    void setLimit(int limit);

    void setMode(int mode);

    void setOffset(float x, float y);

    void setPriority(int priority);

    void setQuality(int quality);

    void setRotation(int rotation);

    void setScale(float scale);

    void setThreshold(int threshold);

    void setTimeout(int timeout);

    void setTimestamp(long timestamp);

    void setZoom(float value);

    void resetState(int value);

    void flushBuffer(int value);

    /**
     * The normalized flag travels with the coordinates and Viewport; how it changes their meaning
     * is left to implementations.
     */
    void updateRegion(int x, int y, Viewport viewport, boolean normalized);
}
