/*
 * Gives a frame's timestamp, bitmaps and bytes by int mode, and a preview bitmap.
 */
package com.jallelor.sdk.core.cameray;

import android.graphics.Bitmap;

public interface FrameSource {
    public long getTimestamp();

    public Bitmap getBitmap(int mode);

    public byte[] getFrameBytes(int mode);

    public Bitmap getPreviewBitmap();
}
