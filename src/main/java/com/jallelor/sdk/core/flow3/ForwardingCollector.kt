/*
 * Each emitted Boolean is ignored; every emit just calls CaptureActivity.clearState on the target.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    private val target: CaptureActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        CaptureActivity.clearState(target)
    }
}
