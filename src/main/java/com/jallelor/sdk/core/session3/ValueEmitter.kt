/*
 * Passes each handled result into the shared flowStateFlow and reads the threshold back from it.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.binding2.FlowHolder
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.utils.Point3D

class ValueEmitter(private val source: FlowHolder) : ResultHandler {

    override suspend fun handleResult(result: Point3D?) {
        source.flowStateFlow.emit(result)
    }

    override fun getThreshold(): Float {
        // Throws NullPointerException while the current value is null.
        return source.flowStateFlow.value!!.x.toFloat()
    }
}
