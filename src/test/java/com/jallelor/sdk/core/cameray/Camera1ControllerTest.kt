/*
 * Exercises the Camera1 path of the camera controller against Robolectric's camera shadow. Setup
 * registers a legacy front Camera2 entry and a front Camera1 camera, then opens and starts the
 * front camera. The tests feed a preview frame and a JPEG through the controller, then stop it
 * twice, and read the results from the recording listener.
 */
package com.jallelor.sdk.core.cameray

import android.hardware.Camera
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraDevice.addCamera1
import com.jallelor.sdk.core.cameray.CameraDevice.addCamera2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Camera1ControllerTest {
    private val listener = CameraDevice.Listener()
    private lateinit var camera: CameraSession

    @Before
    fun openFrontCamera() {
        // The Camera2 entry is legacy (level 2), which leaves the front camera on Camera1, as in
        // CameraOpenerTest. The Camera1 orientation of 270 is what readIso reports later.
        addCamera2("1", 0, 2)
        addCamera1(0, 1, 270)
        camera = CameraDevice.open(CameraConfig.FRONT, listener = listener)
        CameraDevice.start(camera)
    }

    // The controller's opened android.hardware.Camera (its router's getter, key sum 7).
    private fun device() = Camera1Controller.dispatch(arrayOf(camera), 7, 0, 0) as Camera

    @Test
    fun fedPreviewFramesReachTheListenerWithSizeAndRotation() {
        val parameters = device().parameters
        // During start, the listener was told the 640x480 size exactly once, and the device's
        // preview size matches it.
        assertEquals(Size(640, 480), listener.all("size").single())
        assertEquals(640, parameters.previewSize.width)
        val fps = IntArray(2).also { parameters.getPreviewFpsRange(it) }
        // Camera1 sets its fps range in thousandths of a frame per second, so this is 10 to 30
        // fps.
        assertArrayEquals(intArrayOf(10000, 30000), fps)

        val nv21 = CameraDevice.nv21(640, 480)
        shadowOf(device()).invokePreviewCallback(nv21)
        val frame = listener.all("frame").single() as FrameSource
        assertEquals(270, camera.infoProvider.readIso())
        // With argument 4 the bitmap is 160 by 120, a quarter of 640 by 480 on each side.
        val gray = frame.getBitmap(4)
        assertEquals(160, gray.width)
        assertEquals(120, gray.height)
        // I420: the luma plane, then every U, then every V of the NV21 V/U pairs.
        val i420 = frame.getFrameBytes(19)
        assertArrayEquals(nv21.copyOf(640 * 480), i420.copyOf(640 * 480))
        // NV21 stores V before U in each pair, so the first U is the second chroma byte. The first
        // V lands after the luma plus a quarter of it: 307200 + 76800.
        assertEquals(nv21[640 * 480 + 1], i420[640 * 480])
        assertEquals(nv21[640 * 480], i420[640 * 480 + 640 * 480 / 4])
    }

    @Test
    fun pictureExifIsReadThenExposureLocks() {
        // The JPEG callback's bytes reach the EXIF reader (its router's key sum 10).
        Camera1Controller.dispatch(arrayOf(camera, CameraDevice.imageBytes(), device()), 10, 0, 0)
        val exif = listener.all("exif").single() as CaptureExifData
        assertEquals(2.8, exif.fNumber, 1e-9)
        assertEquals(2.8, exif.aperture, 1e-9)
        assertEquals(1 / 30.0, exif.exposureTime, 1e-9)
        assertEquals(100.0, exif.iso, 1e-9)
        assertEquals(4.3, exif.focalLength, 1e-9)
        assertEquals(0.0, exif.whiteBalance, 1e-9)
        assertEquals(null, exif.brightness)
        // Reading the EXIF also locks exposure. The lock is reported once to the listener and set
        // on the device parameters.
        assertEquals(listOf(true), listener.all("lock"))
        assertTrue(device().parameters.autoExposureLock)
    }

    @Test
    fun stopReleasesTheCameraThenRuns() {
        val cam = device()
        val ran = CountDownLatch(1)
        // stop runs its action only after the camera is released, and not on the calling thread,
        // so the test waits on a latch.
        camera.stop { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertTrue(shadowOf(cam).isReleased)
        // A second stop, once the camera thread has ended, still runs its action.
        val again = CountDownLatch(1)
        camera.stop { again.countDown() }
        assertTrue(again.await(5, TimeUnit.SECONDS))
    }
}
