/*
 * Exercises the Camera2 path of the camera controller against Robolectric's CameraManager shadow.
 * Setup registers a limited back camera, opens it with a zoom score of 2, starts it, and idles its
 * camera thread so the session and repeating request exist. The tests read the capture request
 * that was built, toggle the exposure lock and feed in a capture result. They also disconnect the
 * device and convert a YUV image built by hand to NV21.
 */
package com.jallelor.sdk.core.cameray

import android.graphics.Rect
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.Image
import android.util.Range
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraDevice.addCamera2
import com.jallelor.sdk.core.capture.ScanRecord
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.TotalCaptureResultBuilder
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Camera2ControllerTest {
    private val listener = CameraDevice.Listener()
    private lateinit var camera: Camera2Controller

    @Before
    fun openBackCamera() {
        // Facing 1 is back and level 0 is limited, so a back request stays on Camera2.
        addCamera2("3", 1, 0)
        camera = CameraDevice.open(CameraConfig.BACK, record = ScanRecord(null, null, 2.0), listener = listener) as Camera2Controller
        CameraDevice.start(camera)
    }

    @Test
    fun opensTheDeviceAndRepeatsThePreviewRequest() {
        assertEquals("3", camera.cameraDevice.id)
        assertEquals(Size(640, 480), listener.all("size").single())
        val request = camera.request.captureRequest
        assertEquals(2, request.targets.size)
        // Of the offered ranges 15-15, 15-30 and 30-60, the request uses 15-30.
        assertEquals(Range(15, 30), request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))
        assertEquals(4, request.get(CaptureRequest.CONTROL_AF_MODE))
        // Zoom score 2 crops the central half of the active array.
        assertEquals(Rect(1000, 750, 3000, 2250), request.get(CaptureRequest.SCALER_CROP_REGION))
        // The AE region is centred in the 4000x3000 array. It is 800 by 600, a fifth of each side,
        // placed at (4000-800)/2 = 1600 and (3000-600)/2 = 1200, with weight 1000.
        assertEquals(MeteringRectangle(1600, 1200, 800, 600, 1000), request.get(CaptureRequest.CONTROL_AE_REGIONS)!!.single())
        assertEquals(false, request.get(CaptureRequest.CONTROL_AE_LOCK))

        camera.setExposureLock(true)
        // The camera thread must run before the asserts, so the rebuilt request and the listener's
        // lock event are in place.
        CameraDevice.idle(camera)
        assertEquals(true, camera.request.captureRequest.get(CaptureRequest.CONTROL_AWB_LOCK))
        assertEquals(listOf(true), listener.all("lock"))

        val result = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.SENSOR_SENSITIVITY, 200)
            .set(CaptureResult.SENSOR_EXPOSURE_TIME, 20_000_000L)
            .build()
        // A result passed in by hand becomes EXIF data. ISO is 200, and 20,000,000 ns gives 0.02
        // s. White balance stays null because the result does not set it.
        SessionCaptureCallback(camera).onCaptureCompleted(camera.captureSession, request, result)
        val exif = listener.all("exif").single() as CaptureExifData
        assertEquals(200.0, exif.iso, 1e-9)
        assertEquals(0.02, exif.exposureTime, 1e-9)
        assertNull(exif.whiteBalance)

        val stopped = CountDownLatch(1)
        // stop finishes asynchronously. Once its action has run, the controller no longer holds a
        // camera device.
        camera.stop { stopped.countDown() }
        assertTrue(stopped.await(5, TimeUnit.SECONDS))
        assertNull(camera.cameraDevice)
    }

    @Test
    fun aLostDeviceIsACameraFailure() {
        shadowOf(CameraDevice.context.getSystemService(CameraManager::class.java)).triggerDisconnect()
        // The disconnect reaches the listener only once the camera thread has been idled.
        CameraDevice.idle(camera)
        assertEquals("Camera disconnected", (listener.all("failure").single() as CameraException2).message)
    }

    @Test
    fun yuvImagesBecomeNv21() {
        // A 4x2 image: luma rows padded to stride 6, U and V interleaved with pixel stride 2.
        val y = byteArrayOf(1, 2, 3, 4, 0, 0, 5, 6, 7, 8)
        val uv = byteArrayOf(20, 30, 21, 31)
        val image = object : Image() {
            // The V plane reads the same interleaved bytes offset by one, so U is 20, 21 and V is
            // 30, 31.
            val imagePlanes = arrayOf<Image.Plane>(plane(y, 6, 1), plane(uv, 4, 2), plane(uv.copyOfRange(1, 4), 4, 2))
            override fun getFormat() = 35
            override fun getWidth() = 4
            override fun getHeight() = 2
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = imagePlanes
            override fun close() {}
        }
        // The expected output is the 8 luma bytes with the row padding dropped, then the V/U pairs
        // 30,20 and 31,21.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 30, 20, 31, 21), YuvConverter.toNv21(ImagePlaneReader(image)))
    }

    /**
     * getBuffer returns the same ByteBuffer every time, so any read that moves its position
     * carries over to the next caller.
     */
    private fun plane(bytes: ByteArray, rowStride: Int, pixelStride: Int) = object : Image.Plane() {
        val bytesBuffer: ByteBuffer = ByteBuffer.wrap(bytes)
        override fun getRowStride() = rowStride
        override fun getPixelStride() = pixelStride
        override fun getBuffer() = bytesBuffer
    }
}
