/*
 * Creates a face-analysis processor from the current camera and session request, and hands it a
 * launcher and a score calculator over the scan record. Two coroutines start at construction: one
 * passes camera and configuration changes to RestartCollector, and the other passes each
 * error-flow command to CommandCollector. The getters read the current processor or the light
 * sensor. Coroutine failures are published on eventFlow as error states.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.graphics.Bitmap
import com.jallelor.sdk.core.analysis.FaceAnalyzer
import com.jallelor.sdk.core.analysis.ImageProcessor
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.crypto.ScoreCalculator
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.Command
import com.jallelor.sdk.core.events.IntConfig
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.sensor.LightSensor
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class FaceCaptureSession(
    private val context: Context,
    private val configState: StateFlow<SessionRequest?>,
    internal val eventFlow: MutableSharedFlow<CameraState>,
    private val cameraState: StateFlow<CameraApi?>,
    private val errorFlow: SharedFlow<Command?>,
    private val repository: ScanRecord,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), IntConfig {
    /**
     * Stays null until startSession builds a processor, so the session-based getters and
     * analyzeFace return null until then.
     */
    internal var session: ImageProcessor? = null

    private val lightMeter = LightSensor(context)

    private val listener = ScopeLauncher(this)

    init {
        // Rebuild the session whenever both a camera and a configuration are available
        launch {
            // combine waits until both filtered flows hold a non-null value, then emits again on
            // each later change to either; the Unit result drops the values, so the collector
            // reacts only to the change.
            cameraState.filterNotNull()
                .combine(configState.filterNotNull()) { _, _ -> }
                .collect(RestartCollector(this@FaceCaptureSession))
        }
        launch {
            errorFlow.collect(CommandCollector(this@FaceCaptureSession))
        }
        lightMeter.register()
    }

    internal fun startSession() {
        // If the camera or the request is null at call time, the elvis return exits before any
        // assignment, so the previous session is kept.
        session = FaceAnalyzer(
            context,
            cameraState.value ?: return,
            (configState.value ?: return).cameraSource,
            listener,
            ScoreCalculator(repository)
        )
    }

    // The processor's start locks the exposure and its stop unlocks it.
    internal suspend fun handler(enabled: Boolean) {
        FlowEmitterWithFlag(this, enabled)(this)
    }

    override fun getSessionId(): String? = session?.label

    override fun getBitmap(): Bitmap? = session?.bitmap

    override fun getScore(): Double? = session?.threshold

    override fun getBrightness(): Float = lightMeter.getLightLevel()

    override fun analyzeFace(bmp: Bitmap, faces: FaceFeature?) =
        session?.extractFeatures(bmp, faces)

    override fun handleCoroutineException(context: CoroutineContext, e: Throwable) {
        // tryEmit does not suspend; if the flow cannot take the value right away, the error state
        // is dropped.
        eventFlow.tryEmit(CameraState.ErrorState(e))
        super.handleCoroutineException(context, e)
    }

    override fun doStop() {
        // Balances the register call made in init.
        lightMeter.unregister()
    }
}
