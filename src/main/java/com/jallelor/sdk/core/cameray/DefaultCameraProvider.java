/*
 * Lists the device's cameras through either the Camera1 or the Camera2 API, reports a hardware
 * level, and opens a controller for a chosen camera. Every helper and public method packs its
 * arguments into an Object array and passes them to dispatch, which picks one static worker from
 * the sum of two integer keys. Instance methods put this at index 0, so their workers read real
 * arguments from index 1 onward, while static helpers start at index 0. A CameraException2 raised
 * inside a worker leaves through sneakyThrow and reaches callers unchanged.
 */
package com.jallelor.sdk.core.cameray;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultCameraProvider implements CameraFactory {

    /**
     * Keys sum to 4, reaching facingFromInt with the value at index 0.
     */
    private static CameraConfig lensFacing(int value) {
        return (CameraConfig) dispatch(new Object[]{value}, 988620867, -988620863, value);
    }

    /**
     * Keys sum to 2, reaching listCamera2 with the context at index 0.
     */
    private static CameraSpecs createCameraList(Context context) throws CameraException2 {
        return (CameraSpecs) dispatch(new Object[]{context}, -812163806, 812163808, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 3, reaching listCamera1; the array is empty because that worker reads no
     * arguments.
     */
    private static CameraSpecs createEmptyCameraList() {
        return (CameraSpecs) dispatch(new Object[0], -278730433, 278730436, (int) System.currentTimeMillis());
    }

    @Override
    public final CameraSpecs createSession(Context context, CameraApi cameraApi) throws CameraException2 {
        // Keys sum to 5, reaching selectCameraList.
        return (CameraSpecs) dispatch(new Object[]{this, context, cameraApi}, -2037394564, 2037394569, System.identityHashCode(this));
    }

    @Override
    public final CameraHardwareLevel findCameras(Context context) throws CameraException2 {
        // Keys sum to 1, reaching resolveHardwareLevel.
        return (CameraHardwareLevel) dispatch(new Object[]{this, context}, 829959836, -829959835, System.identityHashCode(this));
    }

    @Override
    public final CameraSession openCamera(Context context, Camera2 camera2, CameraSession.CameraListener listener, SizeChooser sizeChooser, CameraScoreCalculator calculator) throws CameraException2 {
        // Keys sum to 0, which no case matches, so the default branch builds the controller.
        return (CameraSession) dispatch(new Object[]{this, context, camera2, listener, sizeChooser, calculator}, 1985335384, -1985335384, System.identityHashCode(this));
    }

    // The operation is chosen by the sum of the two keys; the last argument is not used.
    public static Object dispatch(Object[] args, int key1, int key2, int salt) {
        // Any sum other than 1 to 5 falls to the default branch, createCameraController.
        switch (key1 + key2) {
            case 1:
                return resolveHardwareLevel(args);
            case 2:
                return listCamera2(args);
            case 3:
                return listCamera1(args);
            case 4:
                return facingFromInt(args);
            case 5:
                return selectCameraList(args);
            default:
                return createCameraController(args);
        }
    }

    private static Object selectCameraList(Object[] args) {
        Context context = (Context) args[1];
        CameraApi cameraApi = (CameraApi) args[2];
        // A null api, or any constant other than the two listed, yields null rather than an
        // exception.
        if (cameraApi != null) {
            switch (cameraApi) {
                case CAMERA1:
                    // Sum 3 lists Camera1 devices; the next branch's sum of 2 lists Camera2
                    // devices using the context.
                    return (CameraSpecs) dispatch(new Object[0], -278730433, 278730436, (int) System.currentTimeMillis());
                case CAMERA2:
                    return (CameraSpecs) dispatch(new Object[]{context}, -812163806, 812163808, (int) System.currentTimeMillis());
                default:
                    break;
            }
        }
        return null;
    }

    private static Object createCameraController(Object[] args) {
        try {
            Context context = (Context) args[1];
            Camera2 camera2 = (Camera2) args[2];
            CameraSession.CameraListener cameraListener = (CameraSession.CameraListener) args[3];
            SizeChooser sizeChooser = (SizeChooser) args[4];
            CameraScoreCalculator cameraScoreCalculator = (CameraScoreCalculator) args[5];
            // Only CAMERA2 entries get the Camera2 controller, which opens by string name; every
            // other sdk value falls to Camera1Controller, which opens by integer id.
            if (camera2.getSdk() == CameraApi.CAMERA2) {
                return new Camera2Controller(context, camera2.getName(), camera2.getFormat(), cameraListener, sizeChooser, cameraScoreCalculator);
            }
            return new Camera1Controller(camera2.getId(), camera2.getFormat(), cameraListener, sizeChooser, cameraScoreCalculator);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Object facingFromInt(Object[] args) {
        int intValue = ((Number) args[0]).intValue();
        // Values match the Camera2 LENS_FACING constants, where 0 is front, 1 back and 2 external;
        // any other value, including 1, yields BACK.
        if (intValue == 0) {
            return CameraConfig.FRONT;
        }
        if (intValue == 2) {
            return CameraConfig.EXTERNAL;
        }
        return CameraConfig.BACK;
    }

    private static Object listCamera1(Object[] args) {
        List<Camera2> cameras = new ArrayList<>();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            // Camera1 reports 0 for a back-facing lens, and anything else is treated as front, so
            // this path never yields EXTERNAL.
            CameraConfig cameraConfig = cameraInfo.facing == 0 ? CameraConfig.BACK : CameraConfig.FRONT;
            cameras.add(new Camera1Spec(i, cameraConfig));
        }
        return new CameraSpecs(CameraApi.CAMERA1, cameras);
    }

    private static Object listCamera2(Object[] args) {
        try {
            Context context = (Context) args[0];
            List<Camera2> cameras = new ArrayList<>();
            try {
                // "camera" is the value of Context.CAMERA_SERVICE; a null manager gives an empty
                // CAMERA2 list rather than an error.
                CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
                if (cameraManager != null) {
                    String[] cameraIdList = cameraManager.getCameraIdList();
                    for (String id : cameraIdList) {
                        Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                        if (facing != null) {
                            int intValue = facing.intValue();
                            CameraConfig cameraConfig = (CameraConfig) dispatch(new Object[]{intValue}, 988620867, -988620863, intValue);
                            // The index is the list size, not the loop position, so ids without a
                            // facing are skipped without leaving gaps: with ids "0", "1", "2"
                            // where "1" lacks a facing, the specs get indices 0 and 1.
                            cameras.add(new Camera2Spec(cameras.size(), cameraConfig, id));
                        }
                    }
                }
                return new CameraSpecs(CameraApi.CAMERA2, cameras);
            } catch (CameraAccessException | RuntimeException e) {
                // Access and runtime failures become a CameraException2 with CAMERA_ERROR, which
                // the outer catch then rethrows as is.
                e.printStackTrace();
                throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Object resolveHardwareLevel(Object[] args) {
        try {
            Context context = (Context) args[1];
            // Sum 2 builds the Camera2 list first, so a Camera2 access failure ends the call with
            // CameraException2 before any Camera1 fallback is tried.
            CameraSpecs cameraSpecs = (CameraSpecs) dispatch(new Object[]{context}, -812163806, 812163808, (int) System.currentTimeMillis());
            // A null result here means no Camera2 camera was chosen: the level is then CAMERA1 when
            // Camera1 lists a camera, and null (no cameras) when it does not either.
            Camera2 camera = (Camera2) CameraSpecs.dispatch(new Object[]{cameraSpecs}, 1676869973, -1676869970, System.identityHashCode(cameraSpecs));
            if (camera == null) {
                CameraSpecs camera1Specs = (CameraSpecs) dispatch(new Object[0], -278730433, 278730436, (int) System.currentTimeMillis());
                return CameraSpecs.dispatch(new Object[]{camera1Specs}, 1676869973, -1676869970, System.identityHashCode(camera1Specs)) == null ? null : CameraHardwareLevel.CAMERA1;
            }
            CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
            if (cameraManager != null) {
                try {
                    Integer level = cameraManager.getCameraCharacteristics(camera.getName()).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (level != null) {
                        // Values follow INFO_SUPPORTED_HARDWARE_LEVEL, where 0 is limited, 1 full,
                        // 2 legacy, 3 level 3 and 4 external.
                        switch (level.intValue()) {
                            case 0:
                                return CameraHardwareLevel.CAMERA2_LIMITED;
                            case 1:
                                return CameraHardwareLevel.CAMERA2_FULL;
                            case 2:
                                return CameraHardwareLevel.CAMERA2_LEGACY;
                            case 3:
                                return CameraHardwareLevel.CAMERA2_LEVEL3;
                            case 4:
                                return CameraHardwareLevel.CAMERA2_EXTERNAL;
                            default:
                                break;
                        }
                    }
                } catch (CameraAccessException | RuntimeException e) {
                    e.printStackTrace();
                    throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage());
                }
            }
            // A missing manager, a null level or an unlisted level all report CAMERA1, even though
            // a Camera2 camera was found.
            return CameraHardwareLevel.CAMERA1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged, since dispatch declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
        // compiler treats that path as ended.
        throw (T) thrown;
    }
}
