package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.crypto.FaceGuidanceController
import com.jallelor.sdk.core.gate.SessionRequest
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

class ConfigCollector(
    private val owner: CameraPresenter,
    private val camera: CameraInfoProvider,
    private val settings: SessionRequest,
) : FlowCollector<Pair<Size, Orientation>> {
    /**
     * Each emission builds a new controller and replaces the one held by the presenter.
     */
    override suspend fun emit(value: Pair<Size, Orientation>) {
        // Without an explicit size the whole display is used.
        val displaySize = owner.forcedFaceOvalSize ?: owner.requireContext().resources.displayMetrics.let { dm ->
            Size(dm.widthPixels, dm.heightPixels)
        }
        FaceGuidanceController(
            context = owner.requireContext(),
            cameraInfoProvider = camera,
            previewSize = value.first,
            displaySize = displaySize,
            imageWrapper = settings.wrapper,
            faceRenderer = owner.faceRenderer as FaceGuidanceController.FaceRenderer,
            currentOrientation = value.second
        ).also {
            // Stored before init() runs, so the presenter already holds this controller when the
            // init result is emitted.
            owner.faceGuidanceController = it
        }.run {
            owner.initResultFlow.emit(init())
        }
    }
}
