/*
 * Builds and keeps one Camera2 capture request builder for a camera, and changes it over time
 * through a single static dispatch. The constructor uses the preview template, targets every given
 * surface, and sets continuous-picture autofocus and the camera's fps range. It adds a crop region
 * when the computed score exceeds 1, clears the AE and AWB locks, and meters exposure on a
 * relative rectangle mapped onto the sensor's active area. Later calls remove targets, toggle the
 * locks and build requests. Each build reflects every change made to the shared builder up to that
 * point.
 */
package com.jallelor.sdk.core.cameray;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.Surface;

import java.util.List;

class CaptureRequestHelper {
    private final CaptureRequest.Builder request;

    CaptureRequestHelper(CameraDevice cameraDevice, CameraInfo cameraInfo, List<Surface> list, CameraScoreCalculator captureOptions, RectF rectF) throws CameraAccessException {
        // Template 1 is CameraDevice.TEMPLATE_PREVIEW.
        this.request = cameraDevice.createCaptureRequest(1);
        for (Surface surface : list) {
            this.request.addTarget(surface);
        }
        // 4 is CONTROL_AF_MODE_CONTINUOUS_PICTURE.
        this.request.set(CaptureRequest.CONTROL_AF_MODE, 4);
        this.request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, cameraInfo.getFpsRange());
        double computeScore = captureOptions.computeScore(CameraApi.CAMERA2, cameraInfo.readExposure());
        // A score of exactly 1.0 or below sets no crop region, leaving the template's default.
        if (computeScore > 1.0d) {
            Rect activeArea = cameraInfo.getActiveArea();
            // The converter gets the active area and the score, and its Rect result becomes the
            // crop.
            this.request.set(CaptureRequest.SCALER_CROP_REGION, (Rect) CameraValueConverter.dispatch(new Object[]{activeArea, computeScore}, 311219173, -311219172, (int) System.currentTimeMillis()));
        }
        setAeAwbLock(false);
        // Needs a non-null active area, because the metering rectangle is scaled by its width and
        // height.
        setMeteringRegion(meteringRectangle(rectF, cameraInfo.getActiveArea()));
    }

    final void removeSurface(Surface surface) {
        dispatch(new Object[]{this, surface}, -1055709117, 1055709121, System.identityHashCode(this));
    }

    private static Object removeSurfaceTarget(Object[] args) {
        CaptureRequestHelper captureRequestHelper = (CaptureRequestHelper) args[0];
        Surface surface = (Surface) args[1];
        // A null surface is ignored, so the call does nothing.
        if (!(surface == null)) {
            captureRequestHelper.request.removeTarget(surface);
        }
        return null;
    }

    /**
     * Each call builds a new CaptureRequest from the builder's current state.
     */
    final CaptureRequest getCaptureRequest() {
        return (CaptureRequest) dispatch(new Object[]{this}, -264213394, 264213395, System.identityHashCode(this));
    }

    private static Object buildRequest(Object[] args) {
        return ((CaptureRequestHelper) args[0]).request.build();
    }

    final void setAeAwbLock(boolean locked) {
        dispatch(new Object[]{this, locked}, -1986146355, 1986146357, System.identityHashCode(this));
    }

    private static Object applyLocks(Object[] args) {
        CaptureRequestHelper captureRequestHelper = (CaptureRequestHelper) args[0];
        // Unboxing requires args[1] to be a non-null Boolean.
        boolean booleanValue = (Boolean) args[1];
        captureRequestHelper.request.set(CaptureRequest.CONTROL_AE_LOCK, booleanValue);
        captureRequestHelper.request.set(CaptureRequest.CONTROL_AWB_LOCK, booleanValue);
        return null;
    }

    private void setMeteringRegion(MeteringRectangle meteringRectangle) {
        dispatch(new Object[]{this, meteringRectangle}, 1151829611, -1151829611, System.identityHashCode(this));
    }

    private static Object applyMeteringRegion(Object[] args) {
        ((CaptureRequestHelper) args[0]).request.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{(MeteringRectangle) args[1]});
        return null;
    }

    private static MeteringRectangle meteringRectangle(RectF rectF, Rect rect) {
        return (MeteringRectangle) dispatch(new Object[]{rectF, rect}, 578125570, -578125567, (int) System.currentTimeMillis());
    }

    // Maps a relative face area onto the given sensor area, clamped to its bounds.
    private static Object buildMeteringRectangle(Object[] args) {
        RectF rectF = (RectF) args[0];
        Rect rect = (Rect) args[1];
        // Uses only the sensor area's width and height, not its origin. For example, a face rect
        // of 0.25,0.25 to 0.75,0.75 on a 4000x3000 area gives x 1000 and y 750, width min(3000,
        // 2000) = 2000 and height min(2250, 1500) = 1500, at weight 1000.
        int x = Math.max(0, (int) (rectF.left * rect.width()));
        int y = Math.max(0, (int) (rectF.top * rect.height()));
        // Widths and heights are capped so the region ends inside the area and are floored at 0,
        // and 1000 is MeteringRectangle's maximum weight.
        return new MeteringRectangle(x, y, Math.max(0, Math.min(rect.width() - x, (int) (rectF.width() * rect.width()))), Math.max(0, Math.min(rect.height() - y, (int) (rectF.height() * rect.height()))), 1000);
    }

    // Picks the operation from the arithmetic combination of the three keys.
    public static Object dispatch(Object[] args, int opcode, int opcodeKey, int noise) {
        int notKey = ~opcodeKey;
        int notNoise = ~noise;
        switch (opcode * 866 + opcodeKey * -864 + (~(~opcode | notNoise) | notKey) * -865 + ~(noise | opcode) * 865 + (~(opcode | notNoise) | ~(notKey | notNoise)) * 865) {
            case 1:
                return buildRequest(args);
            case 2:
                return applyLocks(args);
            case 3:
                return buildMeteringRectangle(args);
            case 4:
                return removeSurfaceTarget(args);
            default:
                return applyMeteringRegion(args);
        }
    }
}
