package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.crypto.FaceGuidanceController
import com.jallelor.sdk.core.gate.SessionRequest
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

internal class ConfigCollector(
    private val owner: CharEngine,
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
            owner.requireContext(),
            camera,
            value.first,
            displaySize,
            settings.livenessParameters,
            owner.faceRenderer as FaceGuidanceController.FaceRenderer,
            value.second
        ).also {
            // Stored before the total steps are read, so the presenter already holds this
            // controller when they are emitted.
            owner.faceGuidanceController = it
        }.run {
            owner.initResultFlow.emit(totalSteps)
        }
    }
}
