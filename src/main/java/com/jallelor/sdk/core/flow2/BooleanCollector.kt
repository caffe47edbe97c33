package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

class BooleanCollector(private val owner: CollectionController) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The value is ignored: true and false both refresh the camera view.
        owner.cameraView.refresh()
    }
}
