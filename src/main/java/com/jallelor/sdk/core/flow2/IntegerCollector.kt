/*
 * Passes each non-null collected Int to the owner's camera controller via setLimit; null values
 * are skipped.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class IntegerCollector(private val owner: SessionManager) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (value != null) {
            owner.cameraController.setLimit(value)
        }
    }
}
