/*
 * Reads fixed per-camera data from Camera2 characteristics once, at construction, and hands it out
 * through getters that all go through one static dispatch. The constructor requires a sensor
 * orientation and a stream configuration map and throws otherwise. It copies the SurfaceTexture
 * output sizes, lets the SizeChooser pick the preview size from them, and gets the fps range from
 * CameraFpsRangeSelector. Each getter wraps this instance in an array and passes two integer keys
 * plus its identity hash, and dispatch turns these into the case that returns the matching field
 * or a copy of it.
 */
package com.jallelor.sdk.core.cameray;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class CameraInfo implements CameraInfoProvider {
    /**
     * Can be null, because CameraCharacteristics.get returns null when the active array key is
     * absent and the constructor does not check it.
     */
    private final Rect activeArray;
    private final String cameraId;
    private final CameraConfig config;
    private final Range<Integer> fpsRange;
    /**
     * Holds fresh Size copies of the stream map's SurfaceTexture sizes, in the order the map
     * returns them.
     */
    protected final List<Size> outputSizes;
    private final Size previewSize;
    private final Float maxZoom;
    /**
     * Not final, but the constructor is the only code shown that assigns it.
     */
    private Integer sensorOrientation;

    /**
     * Orientation is checked before the stream map, so a camera missing both fails with the
     * rotation message; either failure is a CAMERA_ERROR CameraException2.
     */
    CameraInfo(String cameraId, CameraConfig cameraConfig, CameraCharacteristics cameraCharacteristics, Float maxZoom, SizeChooser sizeChooser) throws CameraException2 {
        this.cameraId = cameraId;
        this.config = cameraConfig;
        this.maxZoom = maxZoom;
        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Integer orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (orientation != null) {
            this.sensorOrientation = orientation;
            this.activeArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (streamConfigurationMap == null) {
                throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "StreamConfiguration unavailable");
            }
            ArrayList<Size> arrayList = new ArrayList<>();
            for (Size size : streamConfigurationMap.getOutputSizes(SurfaceTexture.class)) {
                arrayList.add(new Size(size.getWidth(), size.getHeight()));
            }
            this.outputSizes = arrayList;
            CameraApi cameraApi = CameraApi.CAMERA2;
            this.previewSize = sizeChooser.chooseSize(this.outputSizes);
            // The fps range comes from the selector given the raw characteristics; the current
            // time, truncated to int, is passed as the last key.
            this.fpsRange = (Range) CameraFpsRangeSelector.dispatchRangeOp(new Object[]{cameraCharacteristics}, -875629659, 875629661, (int) System.currentTimeMillis());
            return;
        }
        throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "Camera rotation unavailable");
    }

    private static Object readSensorOrientation(Object[] args) {
        return ((CameraInfo) args[0]).sensorOrientation;
    }

    private static Object readMaxZoom(Object[] args) {
        return ((CameraInfo) args[0]).maxZoom;
    }

    /**
     * Returns a new Size with the stored width and height rather than the stored instance.
     */
    private static Object readPreviewSize(Object[] args) {
        CameraInfo cameraInfo = (CameraInfo) args[0];
        return new Size(cameraInfo.previewSize.getWidth(), cameraInfo.previewSize.getHeight());
    }

    private static Object readFpsRange(Object[] args) {
        return ((CameraInfo) args[0]).fpsRange;
    }

    private static Object readCameraId(Object[] args) {
        return ((CameraInfo) args[0]).cameraId;
    }

    private static Object readActiveArray(Object[] args) {
        return ((CameraInfo) args[0]).activeArray;
    }

    // Picks the field accessor from the arithmetic combination of the three keys.
    public static Object dispatch(Object[] args, int opcode, int opcodeKey, int noise) {
        int notKey = ~opcodeKey;
        // Int arithmetic here wraps on overflow, so the case depends on the exact bit patterns of
        // all three keys, not just their sizes.
        switch (opcode * -167 + opcodeKey * -167 + (~(~opcode | notKey) | ~(notKey | noise)) * 336 + (~(opcodeKey | opcode) | ~(opcode | noise)) * -168 + (~(opcode | ~noise) | notKey) * 168) {
            case 1:
                return readActiveArray(args);
            case 2:
                return ((CameraInfo) args[0]).config;
            case 3:
                return readSensorOrientation(args);
            case 4:
                return readCameraId(args);
            case 5:
                CameraInfo cameraInfo = (CameraInfo) args[0];
                return new Size(cameraInfo.previewSize.getWidth(), cameraInfo.previewSize.getHeight());
            case 6:
                return readPreviewSize(args);
            case 7:
                return readFpsRange(args);
            default:
                return readMaxZoom(args);
        }
    }

    /**
     * May return null when the camera reported no active array size.
     */
    public final Rect getActiveArea() {
        return (Rect) dispatch(new Object[]{this}, -1537015111, 1537015112, System.identityHashCode(this));
    }

    final String getId() {
        return (String) dispatch(new Object[]{this}, -1514008645, 1514008649, System.identityHashCode(this));
    }

    /**
     * Each getter pairs its own two keys with this object's identity hash to reach its case in
     * dispatch.
     */
    final Range<Integer> getFpsRange() {
        return (Range) dispatch(new Object[]{this}, 1779783695, -1779783688, System.identityHashCode(this));
    }

    final Size getPreviewSize() {
        return (Size) dispatch(new Object[]{this}, -964690377, 964690383, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.cameray.CameraInfoProvider
    public final CameraConfig readConfig() {
        return (CameraConfig) dispatch(new Object[]{this}, -1990735523, 1990735525, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.cameray.CameraInfoProvider
    public final Float readExposure() {
        return (Float) dispatch(new Object[]{this}, -1351071157, 1351071157, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.cameray.CameraInfoProvider
    public final Integer readIso() {
        return (Integer) dispatch(new Object[]{this}, -414116315, 414116318, System.identityHashCode(this));
    }

    public final Size getCaptureSize() {
        return (Size) dispatch(new Object[]{this}, -2089667876, 2089667881, System.identityHashCode(this));
    }
}
