package com.jallelor.sdk.core.crypto;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The target rectangle of liveness guidance, fixed from the first face. A face narrower than
 * largeFaceThreshold of the frame is asked to come closer (a target minLargerTarget times its
 * width), a wider one to move back (maxSmallerTarget times its width). The target keeps the face's
 * aspect, is never wider than the frame, and is centred on the frame, moved down by faceOffset of
 * the frame height. It lies in frame coordinates.
 */
public final class RectTracker {
    private final Rect target;

    public RectTracker(Rect initialFace, Rect frame, LivenessParameters parameters, RectF relativeFace) {
        double factor = relativeFace.width() < parameters.getLargeFaceThreshold()
                ? parameters.getMinLargerTarget() : parameters.getMaxSmallerTarget();
        int width = (int) Math.min(frame.width(), initialFace.width() * factor);
        int height = (int) ((double) width * initialFace.height() / initialFace.width());
        int centerX = frame.centerX();
        int centerY = frame.centerY() + (int) (frame.height() * parameters.getFaceOffset());
        target = new Rect(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }

    /**
     * Route 0 (first + second) gives a copy of the target of the tracker args[0]; args[1], the
     * screen rectangle, does not change it.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        switch (first + second) {
            case 0:
                return new Rect(((RectTracker) args[0]).target);
            default:
                throw new IllegalArgumentException("No route " + (first + second));
        }
    }
}
