package com.jallelor.sdk.core.flow2

import android.content.Context
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * The capture's debug information: one line per [CameraType], refreshed from the session's flows and
 * published joined on `debugText`, the text the capture screen's debug label (textViewDebug) shows.
 * The engine sets the face and lighting detector lines through FaceDetectorNameLambda and
 * LightingDetectorDebugSetter.
 */
internal class CameraManager2(context: Context, private val flows: AppSettings) : BaseCoroutineScope() {

    enum class CameraType { CAMERA_SDK, FACE_DETECTOR_NAME, LIGHTING_DETECTOR, CAMERA_PREVIEW, ENCODER, FACE_FEATURE }

    class CameraDevice2(
        private val cameraInfo: CameraInfoProvider?,
        private val previewSize: Size?,
        private val displaySize: Size?,
    ) {
        fun getCameraInfo() = cameraInfo
        fun getPreviewSize() = previewSize
        fun getDisplaySize() = displaySize
    }

    // Written from the collectors and the engine, so each access holds its lock.
    internal val lines: MutableList<String?> = Collections.synchronizedList(MutableList(CameraType.values().size) { null })

    init {
        val display = context.resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }
        launch { flows.cameraApi.collect { CameraStatusLambda(this@CameraManager2)(it) } }
        launch {
            combine(flows.cameraInfo.filterNotNull(), flows.previewSize.filterNotNull(), flowOf(display)) { camera, preview, size ->
                SizeSelectLambda()(camera, preview, size)
            }.collect { CameraInfoCoroutine(this@CameraManager2, it).run() }
        }
        launch { flows.videoCodec.filterNotNull().collect { EncoderTypeLambda(this@CameraManager2).loadEncoderType(it.selectedCodec.name) } }
        launch { flows.faceFeatures.collect { FaceFeatureFlowLambda(this@CameraManager2)(it) } }
    }

    /** Publishes the lines set so far, one a line, after [key] changed. */
    fun refresh(key: String) {
        synchronized(lines) { flows.debugText.value = lines.filterNotNull().joinToString("\n") }
    }
}
