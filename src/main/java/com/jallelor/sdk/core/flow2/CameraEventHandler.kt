/*
 * Receives camera listener callbacks and, for most of them, launches a coroutine on the
 * CameraSession that builds one emitter or collector from the session plus the callback's data and
 * runs it. The launched jobs are not awaited, so each callback returns at once. onTakingPicture
 * and reportError are the exceptions: they act directly on the calling thread, the first by
 * pausing the session's frameClock and the second by logging.
 */
package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.CaptureExifData
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.cameray.CameraException2
import com.jallelor.sdk.core.cameray.CameraSession.CameraListener
import com.jallelor.sdk.core.cameray.CameraSession.EventSink as FrameClock
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.launch

/** Forwards camera callbacks into coroutines launched on the owning session's scope. */
class CameraEventHandler internal constructor(private val captureSession: CameraSession) : CameraListener {
    /**
     * Taking a picture launches nothing; it pauses the frame clock tied to this session.
     */
    override fun onTakingPicture() {
        captureSession.closeSession()
    }

    override fun onEvent(reason: FrameSource?) {
        captureSession.launch { captureSession.collectFrame(reason) }
    }

    override fun onExifRead(frame: CaptureExifData) {
        launchFrameCollector(frame)
    }

    override fun onExposureLockChanged(flash: Boolean) {
        captureSession.launch { FlagFlowEmitter(captureSession, flash).emitFlag() }
    }

    override fun reportError(cameraSession: FrameClock, e: Exception?) {
        // Only the sink's string form is logged, under this class's log tag.
        IPLog.logError(logTag(), cameraSession.toString())
        e!!.printStackTrace()
    }

    override fun onFailure(e: CameraException2) {
        captureSession.launch { CameraErrorEmitter(e, captureSession).emitCameraError() }
    }

    override fun onPreviewSize(cameraInfo: CameraInfoProvider, previewSize: Size) {
        // this is the launched coroutine's own scope, so the frame collection runs under that
        // coroutine's job rather than directly on the session.
        captureSession.launch { FrameSizeEmitter(captureSession, previewSize, cameraInfo).collectFrames(this) }
    }

    /**
     * Called only from onExifRead.
     */
    private fun launchFrameCollector(frame: CaptureExifData) {
        captureSession.launch { FrameFlowCollector(captureSession, frame).emitFrame() }
    }

    /**
     * Only pauses frameClock; the session and its scope stay alive, so later callbacks can still
     * launch work on it.
     */
    private fun CameraSession.closeSession() {
        frameClock.pause()
    }
}
