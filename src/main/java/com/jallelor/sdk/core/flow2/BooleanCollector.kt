package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(private val owner: CollectionController) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The value is ignored: true and false both launch the camera view.
        owner.cameraView.launch()
    }
}
