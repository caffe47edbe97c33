package com.jallelor.sdk.core.crypto;

import android.util.Size;

import com.jallelor.sdk.core.cameray.SizeChooser;

import java.util.List;

/**
 * Picks the preview size: a 4:3 size when the camera has one, the one whose pixel count is closest
 * to 640x480; null for an empty list.
 */
public final class PreviewSizeSelector implements SizeChooser {
    private static final int TARGET_PIXELS = 640 * 480;

    @Override
    public Size chooseSize(List<Size> sizes) {
        Size best = null;
        for (Size size : sizes) {
            if (best == null || isBetter(size, best)) {
                best = size;
            }
        }
        return best;
    }

    private static boolean isBetter(Size size, Size best) {
        boolean fourThirds = isFourThirds(size);
        if (fourThirds != isFourThirds(best)) {
            return fourThirds;
        }
        return distance(size) < distance(best);
    }

    private static boolean isFourThirds(Size size) {
        return size.getWidth() * 3 == size.getHeight() * 4 || size.getHeight() * 3 == size.getWidth() * 4;
    }

    private static long distance(Size size) {
        return Math.abs((long) size.getWidth() * size.getHeight() - TARGET_PIXELS);
    }
}
