/*
 * Runs one Camera2 device on its own handler thread. start posts open, which opens the device.
 * onOpened records the device under the lock, and createSession sizes the preview texture, adds a
 * YUV ImageReader, builds the CaptureRequestHelper and requests a capture session whose state
 * callback calls startPreview. The repeating request then feeds the preview surface and the
 * reader; each reader image goes to the listener as an NV21 frame, and setExposureLock reissues
 * the request with the new lock. stop posts release, which closes everything and quits the thread,
 * and any work posted after that is dropped.
 */
package com.jallelor.sdk.core.cameray;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Size;
import android.view.Surface;

import java.util.Arrays;
import java.util.List;

/**
 * Drives one Camera2 device. Public calls post their work to a private handler thread; the device,
 * session and analysis images are all handled there. Preview frames reach the listener as NV21
 * RawFrames, and every capture result as CaptureExifData.
 */
public class Camera2Controller implements CameraSession {

    static final String TAG = "\ud83c\udfa52 do";

    /**
     * The relative metering area: the central fifth of the width and of the height, as Camera1
     * meters.
     */
    private static final RectF DEFAULT_METERING_AREA = new RectF(0.4f, 0.4f, 0.6f, 0.6f);

    /**
     * Receives frames, preview size, EXIF data, exposure-lock changes and every failure.
     */
    final CameraSession.CameraListener listener;
    /**
     * Guards the device and the capture session, which the session callbacks read.
     */
    final Object lock = new Object();
    /**
     * Both fields are written and cleared under lock; captureSession is set outside this class's
     * shown code.
     */
    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;

    private final CameraManager cameraManager;
    private final String cameraId;
    private final CameraInfo cameraInfo;
    private final CameraScoreCalculator zoomSelector;
    /**
     * Cleared by release; post and stop use a null handler to tell that the controller is stopped.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;
    private android.media.ImageReader imageReader;
    CaptureRequestHelper request;

    public Camera2Controller(Context context, String cameraId, CameraConfig facing, CameraSession.CameraListener listener,
                             SizeChooser sizeSelector, CameraScoreCalculator zoomSelector) throws CameraException2 {
        this.cameraId = cameraId;
        this.listener = listener;
        this.zoomSelector = zoomSelector;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Characteristics are read before the thread starts, so a failure here leaves no
            // thread running.
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            this.cameraInfo = new CameraInfo(cameraId, facing, characteristics,
                    CameraValueConverter.getFocalLength(characteristics), sizeSelector);
        } catch (CameraAccessException | RuntimeException e) {
            throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage(), e);
        }
        // Display priority, because preview and analysis frames are handled on this thread.
        cameraThread = new HandlerThread("Camera2", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    @Override
    public final List<Size> getSupportedPreviewSizes() {
        return cameraInfo.outputSizes;
    }

    @Override
    public final CameraInfoProvider getInfoProvider() {
        return cameraInfo;
    }

    @Override
    public final CameraApi getCameraApi() {
        return CameraApi.CAMERA2;
    }

    /**
     * Camera2 reads the EXIF values from every capture result, so no still picture is taken.
     */
    @Override
    public final void takePicture() {
    }

    @Override
    public final void cancelPicture() {
    }

    @Override
    public final void setExposureLock(boolean locked) {
        // Before the session is configured, request or captureSession is null, the call does
        // nothing, and the listener is not told.
        post(() -> {
            synchronized (lock) {
                if (request == null || captureSession == null) {
                    return;
                }
                request.setAeAwbLock(locked);
                try {
                    startRepeatingRequest();
                    // The listener hears of the change only after the repeating request was
                    // reissued without error.
                    listener.onExposureLockChanged(locked);
                } catch (CameraAccessException | RuntimeException e) {
                    listener.reportError(CameraSession.EventSink.FAILED_TO_LOCK_EXPOSURE, e);
                }
            }
        });
    }

    /**
     * Closes the session and the device, ends the camera thread, then runs the runnable on it.
     */
    @Override
    public final void stop(Runnable runnable) {
        // Once stopped, the runnable runs at once on the caller's thread. Otherwise it runs on the
        // camera thread after release; quit() lets the current message finish.
        if (cameraHandler == null) {
            runnable.run();
            return;
        }
        post(() -> {
            release();
            runnable.run();
        });
    }

    @Override
    public final void start(SurfaceTexture surfaceTexture) {
        post(() -> open(surfaceTexture));
    }

    void onCaptureResult(CaptureExifData exifData) {
        listener.onExifRead(exifData);
    }

    /**
     * Called by the session state callback once the session is configured, under the lock.
     */
    void startPreview() throws CameraAccessException {
        // The repeating request comes before the size report, so frames can be flowing when the
        // listener learns the preview size.
        startRepeatingRequest();
        listener.onPreviewSize(cameraInfo, cameraInfo.getPreviewSize());
    }

    void startRepeatingRequest() throws CameraAccessException {
        // Capture results come back on the camera thread through a new callback for each issued
        // request.
        captureSession.setRepeatingRequest(request.getCaptureRequest(), new SessionCaptureCallback(this), cameraHandler);
    }

    private void post(Runnable action) {
        // The handler is read once, so the null check and the post use the same reference; after
        // release, work is silently dropped.
        Handler handler = cameraHandler;
        if (handler != null) {
            handler.post(action);
        }
    }

    private void open(SurfaceTexture texture) {
        surfaceTexture = texture;
        synchronized (lock) {
            // A second start while a device is open is ignored.
            if (cameraDevice != null) {
                return;
            }
        }
        try {
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    synchronized (lock) {
                        // Stored under the lock, because setExposureLock and release read it from
                        // posted work.
                        cameraDevice = device;
                    }
                    createSession(device);
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    fail(device, new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "Camera disconnected"));
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    fail(device, new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "Camera error " + error));
                }
            }, cameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // openCamera failed before any device existed, so there is nothing to close and only
            // the listener is told.
            listener.onFailure(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "Failed to open camera", e));
        }
    }

    private void createSession(CameraDevice device) {
        Size size = cameraInfo.getPreviewSize();
        try {
            // The texture buffer takes the preview size, so the preview and the reader surface
            // deliver the same dimensions.
            surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            previewSurface = new Surface(surfaceTexture);
            // The reader holds at most two images; acquireLatestImage drops older ones, so
            // analysis gets the newest frame and not a backlog.
            imageReader = android.media.ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(reader -> onImage(reader.acquireLatestImage()), cameraHandler);
            List<Surface> surfaces = Arrays.asList(previewSurface, imageReader.getSurface());
            synchronized (lock) {
                // Built under the lock, because setExposureLock reads request from another posted
                // task.
                request = new CaptureRequestHelper(device, cameraInfo, surfaces, zoomSelector, DEFAULT_METERING_AREA);
            }
            device.createCaptureSession(surfaces, new SessionStateCallback(this), cameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // Any failure closes the device and clears it, so a later start can open it again.
            fail(device, new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "Failed to start preview", e));
        }
    }

    /**
     * Each analysis image becomes an NV21 frame; an image that can't be read is reported as null.
     */
    private void onImage(Image image) {
        // acquireLatestImage gives null when no image is ready.
        if (image == null) {
            return;
        }
        try {
            ImageReader planes = new ImagePlaneReader(image);
            listener.onEvent(new RawFrame(planes.getWidth(), planes.getHeight(), YuvConverter.toNv21(planes)));
        } catch (RuntimeException e) {
            // A null event tells the listener that a frame arrived but could not be converted.
            listener.onEvent(null);
        } finally {
            // Every acquired image is closed, so the two-image reader can keep delivering.
            image.close();
        }
    }

    private void fail(CameraDevice device, CameraException2 exception) {
        // The device is closed before it is cleared and reported, so the listener never sees a
        // failure while it is still open.
        device.close();
        synchronized (lock) {
            cameraDevice = null;
        }
        listener.onFailure(exception);
    }

    private void release() {
        synchronized (lock) {
            // A RuntimeException from any close is reported to the listener and not thrown.
            try {
                if (captureSession != null) {
                    captureSession.close();
                }
                if (cameraDevice != null) {
                    cameraDevice.close();
                }
                if (imageReader != null) {
                    imageReader.close();
                }
                if (previewSurface != null) {
                    previewSurface.release();
                }
            } catch (RuntimeException e) {
                listener.reportError(CameraSession.EventSink.FAILED_TO_STOP_GRACEFULLY, e);
            } finally {
                // The finally block always clears the session and device and ends the thread, so
                // the controller ends up stopped even after a failed close.
                captureSession = null;
                cameraDevice = null;
                cameraThread.quit();
                cameraThread = null;
                cameraHandler = null;
            }
        }
    }
}
