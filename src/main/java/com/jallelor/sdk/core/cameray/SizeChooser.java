/*
 * Picks one Size from candidates; CameraOpener passes a PreviewSizeSelector.
 */
package com.jallelor.sdk.core.cameray;

import android.util.Size;

import java.util.List;

public interface SizeChooser {
    public Size chooseSize(List<Size> sizes);
}
