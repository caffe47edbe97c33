/*
 * Opens a camera for a scan and publishes its state to the rest of the SDK through the flows
 * passed in. Construction launches a collector on textureFlow, then picks camera positions and
 * opens one through CameraOpener. It then hands the preview sizes and camera API to
 * resolutionListener and pushes the camera API and info provider into configState and cameraState.
 * Last, it launches a collector on eventFlow. Uncaught coroutine errors are re-emitted as Failure
 * results on errorEvents, and doStop stops the camera and releases the held texture.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.cameray.CameraOpener
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.cameray.CameraSession as CameraDeviceSession
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.crypto.ScoreCalculator
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.CaptureResult2.Failure
import com.jallelor.sdk.core.events.Command
import com.jallelor.sdk.core.events.FrameEventSource
import com.jallelor.sdk.core.animation.TimingTracker
import com.jallelor.sdk.core.session5.CameraCallbacks
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.flow2.NativeBridge.CameraSource as CameraPosition

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

public class CameraSession(
    internal val context: Context,
    private val cameraState: MutableStateFlow<CameraInfoProvider?>,
    internal val previewSize: MutableStateFlow<Size?>,
    private val eventFlow: SharedFlow<CameraState>,
    internal val errorEvents: MutableSharedFlow<CaptureResult2>,
    internal val frameEvents: MutableSharedFlow<FrameSource>,
    internal val resolutionListener: CameraCallbacks,
    private val configState: MutableStateFlow<CameraApi?>,
    private val textureFlow: SharedFlow<SurfaceTexture?>,
    internal val lifecycleEvents: MutableSharedFlow<Command>,
    cameraPosition: CameraPosition,
    scanRecord: ScanRecord,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), FrameEventSource {

    /**
     * Assigned once in init from CameraOpener.getCameraConfig, so every later call reaches that
     * one opened device session.
     */
    internal val camera: CameraDeviceSession
    internal val frameClock = TimingTracker()
    /**
     * A null value means there is nothing to release; doStop resets it to null after releasing it.
     */
    internal var surfaceTexture: SurfaceTexture? = null

    private val listener = CameraEventHandler(this)

    override fun doStop() {
        // The texture is released inside the callback given to camera.stop, not directly in
        // doStop.
        camera.stop {
            try {
                val texture = surfaceTexture
                texture?.release()
                surfaceTexture = null
            } catch (e: Exception) {
                // Releasing the texture is best effort; failures are ignored.
            }
        }
    }

    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // this.context is the Android Context, because the parameter named context shadows it.
        // tryEmit does not suspend; it returns false and drops the Failure if errorEvents cannot
        // take it right away.
        errorEvents.tryEmit(Failure(CameraException(this.context, exception)))
        super.handleCoroutineException(context, exception)
    }

    internal fun bindTexture(texture: SurfaceTexture) {
        camera.start(texture)
    }

    init {
        launch {
            textureFlow.collect(TextureFrameCollector(this, this@CameraSession))
        }

        // Front camera when requested, otherwise external first, then back.
        val positions = if (cameraPosition == CameraPosition.FRONT)
            // For a FRONT request only the front camera is offered; any other position passes
            // EXTERNAL, then BACK.
            arrayOf(CameraConfig.FRONT)
        else
            arrayOf(CameraConfig.EXTERNAL, CameraConfig.BACK)

        // The spread operator passes the chosen array to CameraOpener as separate vararg entries,
        // one or two of them.
        camera = CameraOpener(
            scanRecord,
            listener,
            ScoreCalculator(scanRecord),
            *positions
        ).getCameraConfig(context)

        val sizes = camera.getSupportedPreviewSizes()
        // The preview sizes reach resolutionListener before onCameraChanged is called with the
        // camera API.
        resolutionListener.setPreviewSizes(sizes)
        val info = camera.getCameraApi()
        resolutionListener.onCameraChanged(info)
        // configState and cameraState are StateFlows, so tryEmit always succeeds here and replaces
        // the current value.
        configState.tryEmit(camera.getCameraApi())
        cameraState.tryEmit(camera.getInfoProvider())

        // The eventFlow collector starts only after the camera is open and its state has been
        // published.
        launch {
            eventFlow.collect(CameraErrorCollector(this@CameraSession))
        }
    }
}
