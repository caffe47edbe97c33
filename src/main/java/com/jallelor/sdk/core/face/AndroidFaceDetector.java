/*
 * Finds at most one face in a bitmap with Android's built-in face detector and turns it into a
 * smoothed FaceFeature. The feature holds a size score scaled by the bitmap's shorter side and a
 * square box centred on the eyes' midpoint. The platform detector is cached along with the size it
 * was built for. The smoother's state carries from call to call until no face is found, which
 * resets it and yields null.
 */
package com.jallelor.sdk.core.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jallelor.sdk.core.face.model.FaceFeature;
import com.jallelor.sdk.core.logging.IPLog;

public class AndroidFaceDetector implements FaceDetector {
    private static final String TAG = "\ud83d\udc71 do";
    private final FaceFeatureSmoother smoother = new FaceFeatureSmoother();
    private android.media.FaceDetector detector;
    private int detectorWidth;
    private int detectorHeight;

    /**
     * Route 0 (first + second) detects on the bitmap args[1] with the detector args[0].
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        // The sum of first and second picks the route; only 0 exists, and any other sum throws.
        switch (first + second) {
            case 0:
                return ((AndroidFaceDetector) args[0]).detect((Bitmap) args[1]);
            default:
                throw new IllegalArgumentException("No route " + (first + second));
        }
    }

    public final FaceFeature detect(final Bitmap bitmap) {

        // Create the detector on first use, and again when the bitmap size changes (rotation):
        // findFaces rejects bitmaps of any other dimensions.
        if (detector == null || detectorWidth != bitmap.getWidth() || detectorHeight != bitmap.getHeight()) {
            detector = new android.media.FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
            detectorWidth = bitmap.getWidth();
            detectorHeight = bitmap.getHeight();
        }

        // Room for a single face
        final android.media.FaceDetector.Face faces[] = new android.media.FaceDetector.Face[1];

        // Detect location...
        detector.findFaces(bitmap.copy(Bitmap.Config.RGB_565, false), faces);

        // Track
        if (faces[0] != null && faces[0].eyesDistance() > 1e-06F) {

            // Example: eyes 50 px apart in a 640x480 bitmap give factor 480 and score 50 / 480 *
            // 2.4 = 0.25.
            int normalisationFactor = FaceDetector.smallerOf(bitmap.getWidth(), bitmap.getHeight());
            final double normalisedFaceSize = faces[0].eyesDistance() / normalisationFactor * 2.4;
            if (normalisedFaceSize < 0) {
                IPLog.logError(TAG, "Negative face size (normalisationFactor=" + normalisationFactor + ", bitmap size[" + bitmap.getWidth() + "," + bitmap.getHeight() + "])");
                smoother.reset();
                return null;
            }

            // The same 2.4 multiple, in pixels: eyes 50 px apart make a 120 px square, so a
            // midpoint of (320, 240) gives the box (260, 180, 380, 300).
            final float boxSizePx = (float) (faces[0].eyesDistance() * 2.4);
            final PointF midPoint = new PointF();
            faces[0].getMidPoint(midPoint);
            final RectF box = new RectF(
                    midPoint.x - boxSizePx / 2.0f,
                    midPoint.y - boxSizePx / 2.0f,
                    midPoint.x + boxSizePx / 2.0f,
                    midPoint.y + boxSizePx / 2.0f
            );

            return smoother.smooth(new FaceFeature(
                            normalisedFaceSize,
                            box)
            );
        } else {
            // Clearing the smoother here keeps an earlier face's values from blending into the
            // next face found.
            smoother.reset();
            return null;
        }
    }
}
