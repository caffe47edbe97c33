/*
 * These tests run CameraSession against a shadowed front Camera1 device. Each test builds a
 * session with frontSession() and hands it a SurfaceTexture through the textures flow. It then
 * runs CameraDevice.idle so the camera's queued work finishes before the test reads the flows the
 * session writes. The first test follows a preview buffer from the shadow's preview callback to
 * the frames flow and to processPreview, then checks that collectFrame(null) turns into a failure.
 * The second drives the camera through the states flow and checks that a null texture releases the
 * device.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Size
import com.jallelor.sdk.core.cameray.Camera1Controller
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.Command
import com.jallelor.sdk.core.session5.CameraCallbacks
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraSessionTest {
    /**
     * Collects every point passed to processPreview, so the test can count preview callbacks.
     */
    private val previews = mutableListOf<Point3D?>()
    private val previewSize = MutableStateFlow<Size?>(null)
    /**
     * states and textures have no replay, so a value emitted while nothing collects is dropped.
     * The session must already be collecting when the test calls tryEmit.
     */
    private val states = MutableSharedFlow<CameraState>(extraBufferCapacity = 8)
    /**
     * failures, frames and commands replay up to 8 values, so the test reads afterwards, through
     * replayCache, what the session emitted.
     */
    private val failures = MutableSharedFlow<CaptureResult2>(replay = 8)
    private val frames = MutableSharedFlow<FrameSource>(replay = 8)
    private val textures = MutableSharedFlow<SurfaceTexture?>(extraBufferCapacity = 8)
    private val commands = MutableSharedFlow<Command>(replay = 8)
    /**
     * Starts as null; building the session alone must set it to CAMERA1.
     */
    private val api = MutableStateFlow<CameraApi?>(null)
    /**
     * Only processPreview has an effect here; the scale is fixed at 1f and the settings are always
     * null.
     */
    private val callbacks = object : CameraCallbacks {
        override fun onCameraChanged(cameraApi: CameraApi) {}
        override suspend fun processPreview(point3D: Point3D?) { previews.add(point3D) }
        override fun getScale() = 1f
        override fun getSettings(): Point3D? = null
        override fun setPreviewSizes(list: List<Size>) {}
    }

    /**
     * Registers one Camera2 entry and one Camera1 entry with sensor orientation 270 in
     * CameraDevice. It then builds a session for the FRONT source on Dispatchers.Unconfined, so
     * the session's coroutines run inline on the thread that emits.
     */
    private fun frontSession(): CameraSession {
        CameraDevice.addCamera2("1", 0, 2)
        CameraDevice.addCamera1(0, 1, 270)
        return CameraSession(
            CameraDevice.context, MutableStateFlow<CameraInfoProvider?>(null), previewSize, states, failures, frames,
            callbacks, api, textures, commands, NativeBridge.CameraSource.FRONT, ScanRecord(null, null, null),
            Dispatchers.Unconfined,
        )
    }

    /**
     * Gets the android.hardware.Camera behind the session's camera through
     * Camera1Controller.dispatch, so the Robolectric shadow can invoke the preview callback or
     * report the release.
     */
    private fun device(session: CameraSession) = Camera1Controller.dispatch(arrayOf(session.camera), 7, 0, 0) as Camera

    @Test
    fun cameraFramesReachTheFrameFlowAndAMissingFrameIsAFailure() {
        val session = frontSession()
        // Construction must publish CAMERA1 before any texture arrives.
        assertEquals(CameraApi.CAMERA1, api.value)
        textures.tryEmit(SurfaceTexture(0))
        // The texture's camera setup only runs here; after it the preview size must be 640x480 and
        // exactly one SetFocalLength command must have been sent.
        CameraDevice.idle(session.camera)
        assertEquals(Size(640, 480), previewSize.value)
        assertTrue(commands.replayCache.single() is Command.SetFocalLength)

        // One 640x480 NV21 buffer must become exactly one FrameSource whose bitmap is 640 wide,
        // with one processPreview call.
        shadowOf(device(session)).invokePreviewCallback(CameraDevice.nv21(640, 480))
        assertEquals(640, frames.replayCache.single().getBitmap(1).width)
        assertEquals(1, previews.size)

        // A null frame must add exactly one Failure with this message and no frame, so frames
        // still holds only the earlier one.
        runBlocking { session.collectFrame(null) }
        val failure = failures.replayCache.single() as CaptureResult2.Failure
        assertEquals("Frame not available, perhaps corrupt", failure.exception.message)
        assertEquals(1, frames.replayCache.size)
    }

    @Test
    fun cameraStatesDriveTheCameraAndANullTextureStopsIt() {
        val session = frontSession()
        textures.tryEmit(SurfaceTexture(0))
        CameraDevice.idle(session.camera)
        val camera = device(session)
        // The lock must reach the camera's parameters once idle has run, and be echoed as the most
        // recent command.
        states.tryEmit(CameraState.ExposureLocked(true))
        CameraDevice.idle(session.camera)
        assertTrue(camera.parameters.autoExposureLock)
        assertEquals(Command.ExposureLockChanged(true), commands.replayCache.last())

        // The error becomes a Failure that wraps the original exception, so the test checks its
        // cause rather than its message.
        states.tryEmit(CameraState.ErrorState(IllegalStateException("lost")))
        assertTrue((failures.replayCache.single() as CaptureResult2.Failure).exception.cause is IllegalStateException)

        // A null texture must release the camera once the queued work has run.
        textures.tryEmit(null)
        CameraDevice.idle(session.camera)
        assertTrue(shadowOf(camera).isReleased)
    }
}
