/*
 * Drives one Android Camera1 device for a preview-and-capture session, with every public
 * CameraSession method routed through the static dispatch switch to a private handler chosen by
 * the sum of two int keys. Opening, picture taking, exposure locking and stopping are posted to a
 * dedicated HandlerThread, so camera calls run on one thread. start opens and configures the
 * camera with NV21 preview, zoom, size, fps range and a centre metering area, then starts preview
 * and reports the chosen size; each non-empty preview buffer is wrapped as a RawFrame and passed
 * to the listener. takePicture waits 480 ms, captures a JPEG, reports its EXIF data, locks
 * exposure and white balance, and restarts preview. stop releases the camera and quits the thread,
 * after which start posts nothing.
 */
package com.jallelor.sdk.core.cameray;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import com.jallelor.sdk.core.logging.IPLog;
import com.jallelor.sdk.core.crypto.Flag;
import com.jallelor.sdk.core.crypto.ReflectiveInvoker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The suppression covers the deprecated android.hardware.Camera API used throughout.
 */
@SuppressWarnings("deprecation")
public class Camera1Controller implements CameraSession {

    private static final String TAG = "\ud83c\udfa51 do";

    /**
     * Camera.Area coordinates span -1000..1000 on each axis, so this is a centred 400 by 400
     * square, one fifth of the frame's width and height.
     */
    private static final Rect DEFAULT_METERING_AREA = new Rect(-200, -200, 200, 200);

    private final int cameraId;
    private final SizeChooser sizeSelector;
    /**
     * Its scoreFrames result is used as a zoom index; -1 leaves zoom unchanged.
     */
    private final CameraScoreCalculator zoomSelector;
    /**
     * Receives every outward event: frames, preview size, EXIF data, lock changes, recoverable
     * errors and fatal failures.
     */
    private final CameraSession.CameraListener sink;
    /**
     * Built once from the sensor orientation; getInfoProvider returns this same instance each
     * time.
     */
    private final OrientationHolder orientationInfo;
    private final CameraConfig callback;
    /**
     * Created once in the constructor and reused by scheduleRestart and startPreview; it routes
     * each buffer to processFrame.
     */
    private final Camera.PreviewCallback previewCallback;
    /**
     * Set by scheduleRestart before the camera opens and read whenever a preview is configured or
     * restarted.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * True from an accepted takePicture until readExif, the capture-failure path or the skip
     * branch clears it; requests while it is true are ignored.
     */
    private final AtomicBoolean capturing = new AtomicBoolean(false);
    /**
     * Cleared when a picture is scheduled and set by cancelPicture; the delayed capture gives up
     * when it finds it set.
     */
    private volatile boolean takingPicture = false;

    /**
     * Thread and handler are nulled by release, after which start and setExposureLock do nothing
     * and stop runs its action at once.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    /**
     * Set once startPreview succeeds; release calls stopPreview only when it is set.
     */
    private boolean previewing;
    /**
     * Null when the size chooser found nothing, which scheduleRestart treats as a failure;
     * processFrame takes frame dimensions from it.
     */
    private Size previewSize;
    private Rect meteringArea = DEFAULT_METERING_AREA;
    /**
     * Volatile because configureCamera writes it on the camera thread while OrientationHolder may
     * read it from any thread.
     */
    private volatile Float focalLength;

    public Camera1Controller(
            final int cameraId,
            CameraConfig callback,
            CameraSession.CameraListener sink,
            SizeChooser sizeSelector,
            CameraScoreCalculator zoomSelector
    ) {
        this.cameraId = cameraId;
        this.callback = callback;
        this.sink = sink;
        this.sizeSelector = sizeSelector;
        this.zoomSelector = zoomSelector;
        this.cameraInfo = new Camera.CameraInfo();
        // CameraInfo is filled once here; its orientation and shutter-sound flag are not re-read
        // later.
        Camera.getCameraInfo(cameraId, cameraInfo);
        orientationInfo = new OrientationHolder(cameraInfo.orientation);
        // The thread starts with the controller, so each instance owns a running looper until
        // release quits it.
        cameraThread = new HandlerThread("Camera1", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        // Keys sum to 22, selecting processFrame with the controller, sink, buffer and camera as
        // arguments.
        previewCallback = (data, cam) -> dispatch(new Object[]{this, sink, data, cam}, 527862645, -527862623,
                System.identityHashCode(this));
    }

    // Routes a call to its handler; the handler is chosen by the sum of the two keys.
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        // The keys are added in int arithmetic, e.g. 527862645 + -527862623 = 22 selects
        // processFrame; a sum of 0 or any value outside 1..26 falls to applyAutoLock.
        switch (first + second) {
            case 1:
                return postAutoLock(args);
            case 2:
                return getCallback(args);
            case 3:
                return requestPicture(args);
            case 4:
                return listSupportedPreviewSizes(args);
            case 5:
                return configureCamera(args);
            case 6:
                return releaseCamera(args);
            case 7:
                return getCamera(args);
            case 8:
                return beginCapture(args);
            case 9:
                return applyMeteringArea(args);
            case 10:
                return readExif(args);
            case 11:
                return runnable(args);
            case 12:
                return lockExposure(args);
            case 13:
                return scheduleRestart(args);
            case 14:
                return runAfterStop(args);
            case 15:
                return getPreviewSizes(args);
            case 16:
                return notifyEvent(args);
            case 17:
                return getFocalLength(args);
            case 18:
                return notifySize(args);
            case 19:
                return findFpsRange(args);
            case 20:
                return getOrientationInfo(args);
            case 21:
                return getApiType(args);
            case 22:
                return processFrame(args);
            case 23:
                return startPreview(args);
            case 24:
                return postTextureUpdate(args);
            case 25:
                return scoreFrames(args);
            case 26:
                return reportExifData(args);
            default:
                return applyAutoLock(args);
        }
    }

    // Looks up the reflective "for" method once, caches it and calls it with the given point.
    private static void recordTrace(Flag point) {
        try {
            Object method = ReflectiveInvoker.methodCache.get(-1698518381);
            if (method == null) {
                method = ((Class<?>) ReflectiveInvoker.loadClass(34, 178, (char) 0)).getMethod("for", Flag.class);
                ReflectiveInvoker.methodCache.put(-1698518381, method);
            }
            ((Method) method).invoke(null, point);
        } catch (Throwable e) {
            // Reflective invoke wraps what the target throws in InvocationTargetException, so its
            // cause is rethrown unwrapped and callers see the original exception; a failure with
            // no cause is rethrown as is.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    /**
     * Sum 17, reached from OrientationHolder.cameraCheck; null until configureCamera has run.
     */
    private static Object getFocalLength(Object[] args) {
        return ((Camera1Controller) args[0]).focalLength;
    }

    /**
     * Sum 2, reached from OrientationHolder.getConfig; returns the config passed to the
     * constructor.
     */
    private static Object getCallback(Object[] args) {
        return ((Camera1Controller) args[0]).callback;
    }

    /**
     * Sum 7, used by OrientationHolder.cameraCheck to test whether the camera is open.
     */
    private static Object getCamera(Object[] args) {
        return ((Camera1Controller) args[0]).camera;
    }

    /**
     * Sum 15, from getSupportedPreviewSizes; the list is empty while no camera is open.
     */
    private static Object getPreviewSizes(Object[] args) {
        return ((Camera1Controller) args[0]).previewSizes();
    }

    /**
     * Sum 22, run for each preview buffer the camera delivers through previewCallback.
     */
    private static Object processFrame(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        CameraSession.CameraListener listener = (CameraSession.CameraListener) args[1];
        byte[] payload = (byte[]) args[2];
        Camera cam = (Camera) args[3];
        // A missing camera or an empty buffer is skipped with no event.
        if (cam == null || payload == null || payload.length == 0) {
            return null;
        }
        try {
            // The buffer is labelled with the size set through setPreviewSize in configureCamera.
            RawFrame frame = new RawFrame(controller.previewSize.getWidth(), controller.previewSize.getHeight(), payload);
            // Two reflective trace calls run before delivery; an exception from either skips
            // delivery and lands in the catch below.
            recordTrace(Flag.AND3);
            recordTrace(Flag.AND14);
            controller.notifyFrame(frame);
        } catch (Exception e) {
            IPLog.dispatchCall(new Object[]{TAG, new StringBuilder("Corrupt frame? ").append(e.toString()).toString()},
                    2047510477, -2047510476, (int) System.currentTimeMillis());
            e.printStackTrace();
            // A failure reaches the listener as onEvent(null), so listeners must accept a null
            // frame.
            listener.onEvent(null);
        }
        return null;
    }

    /**
     * Sum 16, from notifyFrame.
     */
    private static Object notifyEvent(Object[] args) {
        ((Camera1Controller) args[0]).sink.onEvent((FrameSource) args[1]);
        return null;
    }

    /**
     * Sum 24, from start; opening is posted so it runs on the camera thread.
     */
    private static Object postTextureUpdate(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        SurfaceTexture texture = (SurfaceTexture) args[1];
        Handler handler = controller.cameraHandler;
        if (handler == null) {
            return null;
        }
        handler.post(() -> controller.openOnCameraThread(texture));
        return null;
    }

    /**
     * Sum 13, run on the camera thread by openOnCameraThread.
     */
    private static Object scheduleRestart(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        SurfaceTexture texture = (SurfaceTexture) args[1];
        // The texture is stored even when the camera is already open, so a later preview restart
        // picks up the new one.
        controller.surfaceTexture = texture;
        if (controller.camera != null) {
            return null;
        }
        try {
            // Camera.open throws RuntimeException when the device cannot be opened; that path is
            // handled by the catch below.
            controller.camera = Camera.open(controller.cameraId);
            controller.configure();
            // release also quits the camera thread, so after this failure the controller cannot be
            // started again.
            if (controller.previewSize == null) {
                controller.release();
                controller.sink.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR,
                        "No preview size available!"));
                return null;
            }
            recordTrace(Flag.AND2);
            controller.camera.setPreviewCallback(controller.previewCallback);
            controller.beginPreview(controller.previewSize);
        } catch (final IOException | RuntimeException e) {
            controller.release();
            controller.sink.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR,
                    "Failed to open camera", e));
        }
        return null;
    }

    /**
     * Sum 11, from stop; with the thread already gone the action runs at once on the caller's
     * thread, otherwise on the camera thread after release.
     */
    private static Object runnable(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        Runnable action = (Runnable) args[1];
        Handler handler = controller.cameraHandler;
        if (handler == null) {
            action.run();
            return null;
        }
        handler.post(() -> controller.stopOnCameraThread(action));
        return null;
    }

    /**
     * Sum 14; release runs first so the action sees the camera and thread already freed.
     */
    private static Object runAfterStop(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        Runnable action = (Runnable) args[1];
        controller.release();
        action.run();
        return null;
    }

    /**
     * Sum 1, from setExposureLock; the request is dropped when the thread has been released.
     */
    private static Object postAutoLock(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        boolean isLocked = (Boolean) args[1];
        Handler handler = controller.cameraHandler;
        if (handler == null) {
            return null;
        }
        handler.post(() -> controller.lockOnCameraThread(isLocked));
        return null;
    }

    /**
     * Default case, reached by lockOnCameraThread whose keys sum to 0 (-1316840368 + 1316840368).
     */
    private static Object applyAutoLock(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        boolean isLocked = (Boolean) args[1];
        controller.lockExposureNow(isLocked);
        return null;
    }

    // Schedules the picture once; a request while one is pending is ignored.
    private static Object requestPicture(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        // compareAndSet lets just one caller start a capture while a previous one is still
        // pending.
        if (controller.camera != null && controller.capturing.compareAndSet(false, true)) {
            Handler handler = controller.cameraHandler;
            if (handler != null) {
                // Clearing the flag re-arms capture after an earlier cancelPicture; a
                // cancelPicture within the 480 ms delay makes the posted run skip.
                controller.takingPicture = false;
                handler.postDelayed(() -> controller.takePictureOnCameraThread(), 480L);
            }
        }
        return null;
    }

    /**
     * Sum 25, run on the camera thread 480 ms after requestPicture.
     */
    private static Object scoreFrames(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        if (controller.camera != null && !controller.takingPicture) {
            try {
                controller.sink.onTakingPicture();
                // Only the JPEG callback is given; Camera1 delivers it on the looper of the thread
                // that opened the camera, here the camera thread, and it leads to readExif.
                controller.camera.takePicture(null, null, (data, cam) -> controller.onPictureTaken(data, cam));
            } catch (final RuntimeException e) {
                try {
                    controller.sink.reportError(CameraSession.EventSink.FAILED_TO_TAKE_PICTURE, e);
                    // Preview is restarted with a null size, so no new preview-size event is sent.
                    controller.beginPreview(null);
                    controller.capturing.set(false);
                } catch (RuntimeException ex) {
                    controller.sink.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR,
                            "Failed to restart review after take picture failed", ex));
                }
            }
            return null;
        }
        // When the camera is closed or the capture was cancelled, both flags reset so the next
        // takePicture is accepted.
        controller.capturing.set(false);
        controller.takingPicture = false;
        return null;
    }

    /**
     * Sum 10, from onPictureTaken with the JPEG bytes.
     */
    private static Object readExif(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        byte[] data = (byte[]) args[1];
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
            controller.notifyExif(new CaptureExifData(exif));
            // Exposure and white balance are locked only after the EXIF data was read and
            // reported.
            controller.lockExposureNow(true);
        } catch (IOException e) {
            controller.sink.reportError(CameraSession.EventSink.FAILED_TO_READ_EXIF_DATA, e);
        } finally {
            // Camera1 stops preview after a capture, so it is restarted here; capturing is cleared
            // only after that restart is attempted.
            controller.beginPreview(null);
            controller.capturing.set(false);
        }
        return null;
    }

    /**
     * Sum 8, from cancelPicture; it only sets the flag, so a capture already handed to the camera
     * still completes.
     */
    private static Object beginCapture(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        controller.takingPicture = true;
        return null;
    }

    /**
     * Sum 21, from getCameraApi.
     */
    private static Object getApiType(Object[] args) {
        return CameraApi.CAMERA1;
    }

    /**
     * Sum 20, from getInfoProvider.
     */
    private static Object getOrientationInfo(Object[] args) {
        return ((Camera1Controller) args[0]).orientationInfo;
    }

    /**
     * Sum 26, from notifyExif.
     */
    private static Object reportExifData(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        CaptureExifData exif = (CaptureExifData) args[1];
        controller.sink.onExifRead(exif);
        return null;
    }

    /**
     * Sum 12, run on the camera thread through applyAutoLock or directly by readExif.
     */
    private static Object lockExposure(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        boolean locked = (Boolean) args[1];
        Camera cam = controller.camera;
        if (cam == null) {
            return null;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            // One flag drives both locks; the sink hears of the change only after setParameters
            // succeeds.
            params.setAutoExposureLock(locked);
            params.setAutoWhiteBalanceLock(locked);
            controller.camera.setParameters(params);
            controller.sink.onExposureLockChanged(locked);
        } catch (RuntimeException e) {
            controller.sink.reportError(CameraSession.EventSink.FAILED_TO_LOCK_EXPOSURE, e);
        }
        return null;
    }

    /**
     * Sum 4; each Camera.Size is copied into an android.util.Size in the camera's own order.
     */
    private static Object listSupportedPreviewSizes(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        List<Size> sizes = new ArrayList<>();
        Camera cam = controller.camera;
        if (cam != null) {
            for (Camera.Size next : cam.getParameters().getSupportedPreviewSizes()) {
                sizes.add(new Size(next.width, next.height));
            }
        }
        return sizes;
    }

    /**
     * Sum 9; the single area gets weight 1000, the top of the Camera.Area weight range, and
     * nothing is set when the device supports no metering areas.
     */
    private static Object applyMeteringArea(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        Camera.Parameters params = (Camera.Parameters) args[1];
        if (params.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(controller.meteringArea, 1000));
            params.setMeteringAreas(areas);
            return true;
        }
        return false;
    }

    /**
     * Sum 6; reached from stop, from open and preview failures, and after a missing preview size.
     */
    private static Object releaseCamera(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        try {
            try {
                Camera cam = controller.camera;
                if (cam != null) {
                    if (controller.previewing) {
                        cam.stopPreview();
                    }
                    controller.camera.setPreviewTexture(null);
                    controller.camera.setPreviewCallback(null);
                }
            } catch (RuntimeException | IOException e) {
                controller.sink.reportError(CameraSession.EventSink.FAILED_TO_STOP_GRACEFULLY, e);
            }
        } finally {
            Camera cam = controller.camera;
            if (cam != null) {
                cam.release();
                controller.camera = null;
            }
            // Quitting the looper discards queued work such as a pending delayed capture, and
            // later posts are skipped because the handler is null.
            controller.cameraThread.quit();
            controller.cameraThread = null;
            controller.cameraHandler = null;
        }
        controller.previewing = false;
        return null;
    }

    /**
     * Sum 5, run on the camera thread before the preview starts.
     */
    private static Object configureCamera(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        try {
            if (controller.camera == null) {
                return null;
            }
            if (controller.cameraInfo.canDisableShutterSound) {
                controller.camera.enableShutterSound(false);
            }
            Camera.Parameters params = controller.camera.getParameters();
            // Stored for OrientationHolder, which returns it while the camera is open.
            controller.focalLength = params.getFocalLength();
            params.setPreviewFormat(ImageFormat.NV21);
            if (params.isZoomSupported()) {
                // getZoomRatios lists ratios times 100 (100 means 1x); the returned index selects
                // one of them.
                int zoomLevel = controller.zoomSelector.scoreFrames(CameraApi.CAMERA1,
                        controller.camera.getParameters().getFocalLength(), params.getZoomRatios());
                if (zoomLevel != -1) {
                    params.setZoom(zoomLevel);
                }
            }
            // The first setParameters applies format and zoom before the supported sizes are read.
            controller.camera.setParameters(params);
            // previewSize is assigned even when null so scheduleRestart can detect the missing
            // size.
            Size size = controller.sizeSelector.chooseSize(controller.previewSizes());
            controller.previewSize = size;
            if (size == null) {
                return null;
            }
            params.setPreviewSize(size.getWidth(), controller.previewSize.getHeight());
            controller.camera.setPreviewTexture(controller.surfaceTexture);
            int[] targetRange = controller.fpsRange();
            if (targetRange != null) {
                params.setPreviewFpsRange(targetRange[0], targetRange[1]);
                controller.previewSize.getWidth();
                controller.previewSize.getHeight();
                int maxFps = targetRange[1] / 1000;
            }
            controller.setMeteringArea(params);
            // The second setParameters commits preview size, fps range and metering area.
            controller.camera.setParameters(params);
            return null;
        } catch (IOException e) {
            // rethrow passes the checked IOException out without wrapping it.
            throw rethrow(e);
        }
    }

    // Returns the first supported fps range whose maximum reaches 30 fps.
    private static Object findFpsRange(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        Camera cam = controller.camera;
        if (cam == null) {
            return null;
        }
        try {
            for (int[] range : cam.getParameters().getSupportedPreviewFpsRange()) {
                // Values are fps times 1000, e.g. {15000, 30000} matches because 30000 reaches 30
                // fps, while {7000, 24000} does not; list order decides among matches.
                if (range[1] >= 30000) {
                    return range;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sum 23, used for the first preview with its size and for restarts after a capture with null.
     */
    private static Object startPreview(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        final Size size = (Size) args[1];
        Camera cam = controller.camera;
        if (cam == null) {
            return null;
        }
        try {
            cam.setPreviewTexture(controller.surfaceTexture);
            controller.camera.setPreviewCallback(controller.previewCallback);
            controller.camera.startPreview();
            controller.previewing = true;
            // A null size means a restart, so the sink gets no repeated preview-size event.
            if (size != null) {
                controller.notifyPreviewSize(size);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A failed start releases the camera and thread and reports a fatal failure.
            controller.release();
            controller.sink.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR,
                    "Failed to start preview", e));
        }
        return null;
    }

    /**
     * Sum 18; the info provider is sent with the size.
     */
    private static Object notifySize(Object[] args) {
        Camera1Controller controller = (Camera1Controller) args[0];
        Size size = (Size) args[1];
        controller.sink.onPreviewSize(controller.getInfoProvider(), size);
        return null;
    }

    /**
     * Each private wrapper packs its arguments and dispatches; here sum 13 selects
     * scheduleRestart.
     */
    private void openOnCameraThread(SurfaceTexture texture) {
        dispatch(new Object[]{this, texture}, -1792968907, 1792968920, System.identityHashCode(this));
    }

    /**
     * Sum 14, runAfterStop.
     */
    private void stopOnCameraThread(Runnable runnable) {
        dispatch(new Object[]{this, runnable}, -429890502, 429890516, System.identityHashCode(this));
    }

    /**
     * Sum 0, the default applyAutoLock.
     */
    private void lockOnCameraThread(boolean locked) {
        dispatch(new Object[]{this, locked}, -1316840368, 1316840368, System.identityHashCode(this));
    }

    /**
     * Sum 10, readExif.
     */
    private void onPictureTaken(byte[] data, Camera cam) {
        dispatch(new Object[]{this, data, cam}, -1153181001, 1153181011, System.identityHashCode(this));
    }

    /**
     * Sum 25, scoreFrames.
     */
    private void takePictureOnCameraThread() {
        dispatch(new Object[]{this}, 814410745, -814410720, System.identityHashCode(this));
    }

    private void notifyPreviewSize(Size size) {
        dispatch(new Object[]{this, size}, -894717744, 894717762, System.identityHashCode(this));
    }

    /**
     * Sum 23, startPreview.
     */
    private void beginPreview(Size size) {
        dispatch(new Object[]{this, size}, 1154946588, -1154946565, System.identityHashCode(this));
    }

    private int[] fpsRange() {
        return (int[]) dispatch(new Object[]{this}, 67395028, -67395009, System.identityHashCode(this));
    }

    /**
     * Sum 5, configureCamera.
     */
    private void configure() throws IOException {
        dispatch(new Object[]{this}, -1484326990, 1484326995, System.identityHashCode(this));
    }

    /**
     * Sum 9, applyMeteringArea.
     */
    private boolean setMeteringArea(Camera.Parameters parameters) {
        return (Boolean) dispatch(new Object[]{this, parameters}, 1937701790, -1937701781,
                System.identityHashCode(this));
    }

    @SuppressWarnings("unchecked")
    private List<Size> previewSizes() {
        return (List<Size>) dispatch(new Object[]{this}, 1603758776, -1603758772, System.identityHashCode(this));
    }

    /**
     * Sum 6, releaseCamera.
     */
    private void release() {
        dispatch(new Object[]{this}, 1322396341, -1322396335, System.identityHashCode(this));
    }

    private void lockExposureNow(boolean locked) {
        dispatch(new Object[]{this, locked}, -1107176153, 1107176165, System.identityHashCode(this));
    }

    private void notifyExif(CaptureExifData exif) {
        dispatch(new Object[]{this, exif}, 403191430, -403191404, System.identityHashCode(this));
    }

    /**
     * Sum 16, notifyEvent.
     */
    private void notifyFrame(FrameSource frame) {
        dispatch(new Object[]{this, frame}, 167553129, -167553113, System.identityHashCode(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<Size> getSupportedPreviewSizes() {
        return (List<Size>) dispatch(new Object[]{this}, -1174848168, 1174848183, System.identityHashCode(this));
    }

    @Override
    public final CameraInfoProvider getInfoProvider() {
        return (CameraInfoProvider) dispatch(new Object[]{this}, -929995681, 929995701, System.identityHashCode(this));
    }

    @Override
    public final CameraApi getCameraApi() {
        return (CameraApi) dispatch(new Object[]{this}, 1520119286, -1520119265, System.identityHashCode(this));
    }

    @Override
    public final void cancelPicture() {
        // Sum 8 selects beginCapture, which only sets takingPicture.
        dispatch(new Object[]{this}, 2093929101, -2093929093, System.identityHashCode(this));
    }

    @Override
    public final void takePicture() {
        // Sum 3 selects requestPicture.
        dispatch(new Object[]{this}, 1330723058, -1330723055, System.identityHashCode(this));
    }

    @Override
    public final void setExposureLock(boolean locked) {
        // Sum 1 selects postAutoLock.
        dispatch(new Object[]{this, locked}, -1066892248, 1066892249, System.identityHashCode(this));
    }

    @Override
    public final void stop(Runnable runnable) {
        // Sum 11 selects runnable.
        dispatch(new Object[]{this, runnable}, 614720267, -614720256, System.identityHashCode(this));
    }

    @Override
    public final void start(SurfaceTexture surfaceTexture) {
        // Sum 24 selects postTextureUpdate.
        dispatch(new Object[]{this, surfaceTexture}, 1049554418, -1049554394, System.identityHashCode(this));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Keeps the sensor orientation taken at construction and reads the config and focal length
     * from the enclosing controller through its dispatch.
     */
    public final class OrientationHolder implements CameraInfoProvider {

        private Camera1Controller owner = Camera1Controller.this;
        private Integer orientation;

        /**
         * Sum 1 gives getOrientation, 2 gives getConfig, and any other sum, including 0, gives
         * cameraCheck.
         */
        public static Object dispatch(Object[] args, int first, int second, int hash) {
            switch (first + second) {
                case 1:
                    return getOrientation(args);
                case 2:
                    return getConfig(args);
                default:
                    return cameraCheck(args);
            }
        }

        protected OrientationHolder(Integer orientation) {
            this.orientation = orientation;
        }

        private static Object getOrientation(Object[] args) {
            return ((OrientationHolder) args[0]).orientation;
        }

        // Focal length is only known while the camera is open.
        private static Object cameraCheck(Object[] args) {
            OrientationHolder holder = (OrientationHolder) args[0];
            // Sum 7 fetches the camera; sum 17 then fetches the focal length stored by
            // configureCamera.
            Camera cam = (Camera) Camera1Controller.dispatch(new Object[]{holder.owner}, -164346598, 164346605,
                    (int) System.currentTimeMillis());
            if (cam == null) {
                return null;
            }
            return (Float) Camera1Controller.dispatch(new Object[]{holder.owner}, -114611374, 114611391,
                    (int) System.currentTimeMillis());
        }

        private static Object getConfig(Object[] args) {
            OrientationHolder holder = (OrientationHolder) args[0];
            // Sum 2 selects the controller's getCallback.
            return (CameraConfig) Camera1Controller.dispatch(new Object[]{holder.owner}, 1928792961, -1928792959,
                    (int) System.currentTimeMillis());
        }

        @Override
        public final CameraConfig readConfig() {
            // Sum 2 selects getConfig.
            return (CameraConfig) dispatch(new Object[]{this}, 1260670944, -1260670942, System.identityHashCode(this));
        }

        @Override
        public final Float readExposure() {
            // Sum 0 falls to cameraCheck, returning the focal length or null when the camera is
            // closed.
            return (Float) dispatch(new Object[]{this}, 2087250862, -2087250862, System.identityHashCode(this));
        }

        @Override
        public final Integer readIso() {
            // Sum 1 selects getOrientation, returning the sensor orientation captured at
            // construction.
            return (Integer) dispatch(new Object[]{this}, -707220595, 707220596, System.identityHashCode(this));
        }
    }
}
