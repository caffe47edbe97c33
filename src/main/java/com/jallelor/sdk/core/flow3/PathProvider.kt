/*
 * Turns a shared flow of SurfaceTexture values into a CameraSession: start sends the given texture
 * into the flow and stop sends null, which tells collectors that frames have ended. Each send runs
 * in its own coroutine on this scope, and one mutex keeps the sends from overlapping. The given
 * info provider is handed back unchanged.
 */
package com.jallelor.sdk.core.flow3

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.CameraSession
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PathProvider(
    private val frames: MutableSharedFlow<SurfaceTexture?>,
    private val session: CameraInfoProvider,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
): BaseCoroutineScope(dispatcher), CameraSession {
    // Camera controls are not supported by this frame source.
    override fun getSupportedPreviewSizes(): List<Size> = TODO("Not used")
    override fun getInfoProvider(): CameraInfoProvider = session
    override fun getCameraApi(): CameraApi = TODO("Not used")
    override fun takePicture() { TODO("Not used") }
    override fun cancelPicture() { TODO("Not used") }
    override fun setExposureLock(locked: Boolean) { TODO("Not used") }

    /**
     * Held for the whole of each emit, so a send that suspends on a slow collector blocks later
     * sends until it finishes.
     */
    private val emitLock = Mutex()

    override fun stop(runnable: Runnable?) {
        flushThenRun(runnable)
    }

    override fun start(texture: SurfaceTexture) {
        emitFrame(texture)
    }

    /**
     * UNDISPATCHED runs on the caller's thread up to the first suspension, so sends begin in the
     * order start and stop are called.
     */
    private fun emitFrame(texture: SurfaceTexture) = launch(start = CoroutineStart.UNDISPATCHED) {
        emitLock.withLock { frames.emit(texture) }
    }

    private fun flushThenRun(runnable: Runnable?) {
        // The runnable runs before the null is sent, so it does not wait for collectors to see the
        // end marker.
        runnable?.run()

        launch(start = CoroutineStart.UNDISPATCHED) {
            emitLock.withLock { frames.emit(null) }
        }
    }
}
